// Stands in for JavaFX 2's ListViewBuilder, which OpenJFX 8 and later no longer ship: only the calls BrinoLix makes.

package javafx.scene.control;

import javafx.collections.ObservableList;
import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

public class ListViewBuilder {
	private final ListView built = new ListView();

	public static ListViewBuilder create(){
		return new ListViewBuilder();
	}

	public ListViewBuilder items(ObservableList value){
		built.setItems(value);
		return this;
	}

	public ListViewBuilder onMouseClicked(EventHandler<? super MouseEvent> value){
		built.setOnMouseClicked(value);
		return this;
	}

	public ListViewBuilder maxHeight(double value){
		built.setMaxHeight(value);
		return this;
	}

	public ListViewBuilder maxWidth(double value){
		built.setMaxWidth(value);
		return this;
	}

	/**
	 * Returns the same ListView every call, where JavaFX 2 built a new one.
	 */
	public ListView build(){
		return built;
	}
}
