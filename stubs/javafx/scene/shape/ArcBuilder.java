// Stands in for JavaFX 2's ArcBuilder, which OpenJFX 8 and later no longer ship: only the calls BrinoLix makes.

package javafx.scene.shape;

import javafx.scene.paint.Paint;

public class ArcBuilder {
	private final Arc built = new Arc();

	public static ArcBuilder create(){
		return new ArcBuilder();
	}

	public ArcBuilder type(ArcType value){
		built.setType(value);
		return this;
	}

	public ArcBuilder centerX(double value){
		built.setCenterX(value);
		return this;
	}

	public ArcBuilder centerY(double value){
		built.setCenterY(value);
		return this;
	}

	public ArcBuilder radiusX(double value){
		built.setRadiusX(value);
		return this;
	}

	public ArcBuilder radiusY(double value){
		built.setRadiusY(value);
		return this;
	}

	public ArcBuilder startAngle(double value){
		built.setStartAngle(value);
		return this;
	}

	public ArcBuilder length(double value){
		built.setLength(value);
		return this;
	}

	public ArcBuilder fill(Paint value){
		built.setFill(value);
		return this;
	}

	public ArcBuilder translateX(double value){
		built.setTranslateX(value);
		return this;
	}

	/**
	 * Returns the same Arc every call, and its setters act at once. JavaFX 2 made a new Arc in
	 * each build.
	 */
	public Arc build(){
		return built;
	}
}
