// Stands in for JavaFX 2's PopupBuilder, which OpenJFX 8 and later no longer ship: only the calls BrinoLix makes.

package javafx.stage;

import javafx.scene.Node;

public class PopupBuilder {
	private final Popup built = new Popup();

	public static PopupBuilder create(){
		return new PopupBuilder();
	}

	public PopupBuilder content(Node... value){
		built.getContent().addAll(value);
		return this;
	}

	public PopupBuilder x(double value){
		built.setX(value);
		return this;
	}

	public PopupBuilder y(double value){
		built.setY(value);
		return this;
	}

	public PopupBuilder hideOnEscape(boolean value){
		built.setHideOnEscape(value);
		return this;
	}

	/**
	 * Returns the same Popup every call. JavaFX 2 built a new one.
	 */
	public Popup build(){
		return built;
	}
}
