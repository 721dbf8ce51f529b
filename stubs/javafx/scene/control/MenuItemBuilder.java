// Stands in for JavaFX 2's MenuItemBuilder, which OpenJFX 8 and later no longer ship: only the calls BrinoLix makes.

package javafx.scene.control;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

public class MenuItemBuilder {
	private final MenuItem built = new MenuItem();

	public static MenuItemBuilder create(){
		return new MenuItemBuilder();
	}

	public MenuItemBuilder text(String value){
		built.setText(value);
		return this;
	}

	public MenuItemBuilder onAction(EventHandler<ActionEvent> value){
		built.setOnAction(value);
		return this;
	}

	/**
	 * Same MenuItem every call, unlike JavaFX 2.
	 */
	public MenuItem build(){
		return built;
	}
}
