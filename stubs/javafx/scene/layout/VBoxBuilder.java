// Stands in for JavaFX 2's VBoxBuilder, which OpenJFX 8 and later no longer ship: only the calls BrinoLix makes.

package javafx.scene.layout;

import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.event.EventHandler;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;

public class VBoxBuilder {
	private final VBox built = new VBox();

	public static VBoxBuilder create(){
		return new VBoxBuilder();
	}

	public VBoxBuilder children(Node... value){
		built.getChildren().addAll(value);
		return this;
	}

	public VBoxBuilder style(String value){
		built.setStyle(value);
		return this;
	}

	public VBoxBuilder alignment(Pos value){
		built.setAlignment(value);
		return this;
	}

	public VBoxBuilder spacing(double value){
		built.setSpacing(value);
		return this;
	}

	public VBoxBuilder minHeight(double value){
		built.setMinHeight(value);
		return this;
	}

	public VBoxBuilder maxHeight(double value){
		built.setMaxHeight(value);
		return this;
	}

	public VBoxBuilder minWidth(double value){
		built.setMinWidth(value);
		return this;
	}

	public VBoxBuilder onMouseClicked(EventHandler<? super MouseEvent> value){
		built.setOnMouseClicked(value);
		return this;
	}

	public VBoxBuilder onKeyPressed(EventHandler<? super KeyEvent> value){
		built.setOnKeyPressed(value);
		return this;
	}

	/**
	 * Returns the same VBox every call, and its setters act at once. JavaFX 2 applied values only
	 * in build, on a new VBox.
	 */
	public VBox build(){
		return built;
	}
}
