// Stands in for JavaFX 2's LabelBuilder, which OpenJFX 8 and later no longer ship: only the calls BrinoLix makes.

package javafx.scene.control;

public class LabelBuilder {
	private final Label built = new Label();

	public static LabelBuilder create(){
		return new LabelBuilder();
	}

	public LabelBuilder text(String value){
		built.setText(value);
		return this;
	}

	public LabelBuilder style(String value){
		built.setStyle(value);
		return this;
	}

	/**
	 * Same Label every call, unlike JavaFX 2.
	 */
	public Label build(){
		return built;
	}
}
