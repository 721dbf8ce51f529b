// Stands in for JavaFX 2's ContextMenuBuilder, which OpenJFX 8 and later no longer ship: only the calls BrinoLix makes.

package javafx.scene.control;

public class ContextMenuBuilder {
	private final ContextMenu built = new ContextMenu();

	public static ContextMenuBuilder create(){
		return new ContextMenuBuilder();
	}

	public ContextMenuBuilder items(MenuItem... value){
		built.getItems().addAll(value);
		return this;
	}

	/**
	 * Same ContextMenu every call, unlike JavaFX 2.
	 */
	public ContextMenu build(){
		return built;
	}
}
