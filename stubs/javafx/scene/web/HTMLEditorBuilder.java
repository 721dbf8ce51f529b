// Stands in for JavaFX 2's HTMLEditorBuilder, which OpenJFX 8 and later no longer ship: only the calls BrinoLix makes.

package javafx.scene.web;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

public class HTMLEditorBuilder {
	private final HTMLEditor built = new HTMLEditor();

	public static HTMLEditorBuilder create(){
		return new HTMLEditorBuilder();
	}

	public HTMLEditorBuilder minHeight(double value){
		built.setMinHeight(value);
		return this;
	}

	public HTMLEditorBuilder minWidth(double value){
		built.setMinWidth(value);
		return this;
	}

	public HTMLEditorBuilder onMouseClicked(EventHandler<? super MouseEvent> value){
		built.setOnMouseClicked(value);
		return this;
	}

	/**
	 * Returns the same HTMLEditor every call. JavaFX 2 built a new one.
	 */
	public HTMLEditor build(){
		return built;
	}
}
