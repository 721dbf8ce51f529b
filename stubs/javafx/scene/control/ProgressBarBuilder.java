// Stands in for JavaFX 2's ProgressBarBuilder, which OpenJFX 8 and later no longer ship: only the calls BrinoLix makes.

package javafx.scene.control;

public class ProgressBarBuilder {
	private final ProgressBar built = new ProgressBar();

	public static ProgressBarBuilder create(){
		return new ProgressBarBuilder();
	}

	public ProgressBarBuilder maxWidth(double value){
		built.setMaxWidth(value);
		return this;
	}

	/**
	 * Same ProgressBar every call, unlike JavaFX 2.
	 */
	public ProgressBar build(){
		return built;
	}
}
