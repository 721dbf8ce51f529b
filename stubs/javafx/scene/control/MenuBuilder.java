// Stands in for JavaFX 2's MenuBuilder, which OpenJFX 8 and later no longer ship: only the calls BrinoLix makes.

package javafx.scene.control;

public class MenuBuilder {
	private final Menu built = new Menu();

	public static MenuBuilder create(){
		return new MenuBuilder();
	}

	public MenuBuilder text(String value){
		built.setText(value);
		return this;
	}

	public MenuBuilder items(MenuItem... value){
		built.getItems().addAll(value);
		return this;
	}

	/**
	 * Same Menu every call, unlike JavaFX 2.
	 */
	public Menu build(){
		return built;
	}
}
