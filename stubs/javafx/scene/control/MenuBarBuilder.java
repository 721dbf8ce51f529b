// Stands in for JavaFX 2's MenuBarBuilder, which OpenJFX 8 and later no longer ship: only the calls BrinoLix makes.

package javafx.scene.control;

public class MenuBarBuilder {
	private final MenuBar built = new MenuBar();

	public static MenuBarBuilder create(){
		return new MenuBarBuilder();
	}

	public MenuBarBuilder menus(Menu... value){
		built.getMenus().addAll(value);
		return this;
	}

	/**
	 * Same MenuBar every call, unlike JavaFX 2.
	 */
	public MenuBar build(){
		return built;
	}
}
