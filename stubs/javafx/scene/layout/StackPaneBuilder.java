// Stands in for JavaFX 2's StackPaneBuilder, which OpenJFX 8 and later no longer ship: only the calls BrinoLix makes.

package javafx.scene.layout;

import javafx.scene.Node;

public class StackPaneBuilder {
	private final StackPane built = new StackPane();

	public static StackPaneBuilder create(){
		return new StackPaneBuilder();
	}

	public StackPaneBuilder children(Node... value){
		built.getChildren().addAll(value);
		return this;
	}

	public StackPaneBuilder style(String value){
		built.setStyle(value);
		return this;
	}

	/**
	 * Same StackPane every call, unlike JavaFX 2.
	 */
	public StackPane build(){
		return built;
	}
}
