// Stands in for JavaFX 2's HBoxBuilder, which OpenJFX 8 and later no longer ship: only the calls BrinoLix makes.

package javafx.scene.layout;

import javafx.scene.Node;

public class HBoxBuilder {
	private final HBox built = new HBox();

	public static HBoxBuilder create(){
		return new HBoxBuilder();
	}

	public HBoxBuilder children(Node... value){
		built.getChildren().addAll(value);
		return this;
	}

	public HBoxBuilder spacing(double value){
		built.setSpacing(value);
		return this;
	}

	public HBoxBuilder style(String value){
		built.setStyle(value);
		return this;
	}

	public HBoxBuilder maxHeight(double value){
		built.setMaxHeight(value);
		return this;
	}

	public HBoxBuilder maxWidth(double value){
		built.setMaxWidth(value);
		return this;
	}

	/**
	 * Returns the same HBox every call, where JavaFX 2 built a new one.
	 */
	public HBox build(){
		return built;
	}
}
