// Stands in for JavaFX 2's BorderPaneBuilder, which OpenJFX 8 and later no longer ship: only the calls BrinoLix makes.

package javafx.scene.layout;

import javafx.scene.Node;

public class BorderPaneBuilder {
	private final BorderPane built = new BorderPane();

	public static BorderPaneBuilder create(){
		return new BorderPaneBuilder();
	}

	public BorderPaneBuilder center(Node value){
		built.setCenter(value);
		return this;
	}

	public BorderPaneBuilder bottom(Node value){
		built.setBottom(value);
		return this;
	}

	/**
	 * Same BorderPane every call, unlike JavaFX 2.
	 */
	public BorderPane build(){
		return built;
	}
}
