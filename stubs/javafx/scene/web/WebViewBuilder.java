// Stands in for JavaFX 2's WebViewBuilder, which OpenJFX 8 and later no longer ship: only the calls BrinoLix makes.

package javafx.scene.web;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

public class WebViewBuilder {
	private final WebView built = new WebView();

	public static WebViewBuilder create(){
		return new WebViewBuilder();
	}

	public WebViewBuilder onMouseClicked(EventHandler<? super MouseEvent> value){
		built.setOnMouseClicked(value);
		return this;
	}

	/**
	 * Same WebView every call, unlike JavaFX 2.
	 */
	public WebView build(){
		return built;
	}
}
