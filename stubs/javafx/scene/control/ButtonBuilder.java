// Stands in for JavaFX 2's ButtonBuilder, which OpenJFX 8 and later no longer ship: only the calls BrinoLix makes.

package javafx.scene.control;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

public class ButtonBuilder {
	private final Button built = new Button();

	public static ButtonBuilder create(){
		return new ButtonBuilder();
	}

	public ButtonBuilder text(String value){
		built.setText(value);
		return this;
	}

	public ButtonBuilder onAction(EventHandler<ActionEvent> value){
		built.setOnAction(value);
		return this;
	}

	public ButtonBuilder minWidth(double value){
		built.setMinWidth(value);
		return this;
	}

	/**
	 * Same Button every call. JavaFX 2 built a new one each time.
	 */
	public Button build(){
		return built;
	}
}
