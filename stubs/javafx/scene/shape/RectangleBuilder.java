// Stands in for JavaFX 2's RectangleBuilder, which OpenJFX 8 and later no longer ship: only the calls BrinoLix makes.

package javafx.scene.shape;

import javafx.scene.paint.Paint;

public class RectangleBuilder {
	private final Rectangle built = new Rectangle();

	public static RectangleBuilder create(){
		return new RectangleBuilder();
	}

	public RectangleBuilder x(double value){
		built.setX(value);
		return this;
	}

	public RectangleBuilder y(double value){
		built.setY(value);
		return this;
	}

	public RectangleBuilder width(double value){
		built.setWidth(value);
		return this;
	}

	public RectangleBuilder height(double value){
		built.setHeight(value);
		return this;
	}

	public RectangleBuilder arcWidth(double value){
		built.setArcWidth(value);
		return this;
	}

	public RectangleBuilder arcHeight(double value){
		built.setArcHeight(value);
		return this;
	}

	public RectangleBuilder fill(Paint value){
		built.setFill(value);
		return this;
	}

	public RectangleBuilder stroke(Paint value){
		built.setStroke(value);
		return this;
	}

	public RectangleBuilder strokeWidth(double value){
		built.setStrokeWidth(value);
		return this;
	}

	/**
	 * Returns the same Rectangle every call, and its setters act at once. JavaFX 2 made a new
	 * Rectangle in each build.
	 */
	public Rectangle build(){
		return built;
	}
}
