// Stands in for JavaFX 2's TextAreaBuilder, which OpenJFX 8 and later no longer ship: only the calls BrinoLix makes.

package javafx.scene.control;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

public class TextAreaBuilder {
	private final TextArea built = new TextArea();

	public static TextAreaBuilder create(){
		return new TextAreaBuilder();
	}

	public TextAreaBuilder onMouseClicked(EventHandler<? super MouseEvent> value){
		built.setOnMouseClicked(value);
		return this;
	}

	public TextAreaBuilder maxHeight(double value){
		built.setMaxHeight(value);
		return this;
	}

	public TextAreaBuilder maxWidth(double value){
		built.setMaxWidth(value);
		return this;
	}

	/**
	 * Returns the same TextArea every call. JavaFX 2 built a new one.
	 */
	public TextArea build(){
		return built;
	}
}
