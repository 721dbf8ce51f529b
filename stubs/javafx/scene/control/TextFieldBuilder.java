// Stands in for JavaFX 2's TextFieldBuilder, which OpenJFX 8 and later no longer ship: only the calls BrinoLix makes.

package javafx.scene.control;

public class TextFieldBuilder {
	private final TextField built = new TextField();

	public static TextFieldBuilder create(){
		return new TextFieldBuilder();
	}

	/**
	 * Same TextField every call, unlike JavaFX 2.
	 */
	public TextField build(){
		return built;
	}
}
