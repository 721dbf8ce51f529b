/*
 * Runs the web add tab against a local HTTP server that answers every request with a page whose
 * body is the requested path, so a loaded page shows which address was reached. serve starts the
 * server on a free port before each test and stop shuts it down after. site is the base address
 * the tests build on, and shows polls until a view has fully loaded a page whose text equals the
 * given path.
 */
package brinolix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;

import com.sun.net.httpserver.HttpServer;

import javafx.scene.Node;
import javafx.scene.control.ListView;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.web.WebView;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The web add tab against a page served on the loopback address, named www.brinolix.test by the test run's hosts file. */
class WebTest extends AppBase {
	HttpServer server;
	String site;

	@BeforeEach
	void serve() throws Exception {
		// Port 0 lets the system pick a free port, which is read back below into site.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// The body text is the request path, for example /page.html, which shows compares
			// against.
			byte[] page = ("<html><body>" + exchange.getRequestURI().getPath() + "</body></html>").getBytes();
			exchange.getResponseHeaders().add("Content-Type", "text/html");
			// The declared length equals the bytes written, so the response is complete once the
			// exchange closes.
			exchange.sendResponseHeaders(200, page.length);
			exchange.getResponseBody().write(page);
			exchange.close();
		});
		server.start();
		site = "http://www.brinolix.test:" + server.getAddress().getPort();
	}

	@AfterEach
	void stop() {
		server.stop(0);
	}

	static Node web() {
		return tab("web add");
	}

	static TextField field() {
		// The address field is the node one step before the Go to button.
		return near("Go to", -1, web());
	}

	static WebView view() {
		return (WebView) node(n -> n instanceof WebView, List.of(web()));
	}

	void shows(WebView view, String path) throws Exception {
		waitFor(() -> view.getEngine().getLoadWorker().getProgress() == 1.0
				&& path.equals(view.getEngine().executeScript("document.body.textContent")));
	}

	@Test
	void goToAndEnterLoadTheFixedAddress() throws Exception {
		open();
		fx(() -> {
			// Given neither scheme nor www, as in brinolix.test:PORT/page.html, the field is
			// rewritten to site + "/page.html".
			field().setText("brinolix.test:" + server.getAddress().getPort() + "/page.html");
			press("Go to", web());
			assertEquals(site + "/page.html", field().getText());
		});
		shows(view(), "/page.html");
		fx(() -> {
			field().setText(site.substring(7) + "/other.html");
			key(field(), KeyCode.ENTER);
			assertEquals(site + "/other.html", field().getText());
		});
		shows(view(), "/other.html");
	}

	@Test
	void f1ShowsThePageFullScreenAndF2BringsItsLocationBack() throws Exception {
		open();
		fx(() -> view().getEngine().load(site + "/page.html"));
		shows(view(), "/page.html");
		// The full-screen popup's first content node is its WebView.
		WebView full = (WebView) app.Wfull_screen_pop.getContent().get(0);
		fx(() -> key(field(), KeyCode.F1));
		shows(full, "/page.html");
		fx(() -> full.getEngine().load(site + "/next.html"));
		shows(full, "/next.html");
		// F2 loads the full-screen page, now /next.html, back into the tab's view and hides the
		// popup.
		fx(() -> key(field(), KeyCode.F2));
		shows(view(), "/next.html");
		fx(() -> assertFalse(app.Wfull_screen_pop.isShowing()));
	}

	@Test
	void createNewCaseAndAddPageToExisting() throws Exception {
		// The existing case ends in a newline, and the check below shows the page appended as the
		// next line with no blank line between.
		write(work.resolve("cases/caseinfo/old.ecf"), "/f/a.txt;0\n");
		open();
		fx(() -> view().getEngine().load(site + "/page.html"));
		shows(view(), "/page.html");
		fx(() -> {
			press("Create new case", web());
			((TextField) node(n -> n instanceof TextField, app.webCase_pop.getContent())).setText("news");
			press("Create case", app.webCase_pop);
			press("Add page to existing", web());
			select(node(n -> n instanceof ListView, app.webCaseAdd_pop.getContent()), "old");
			press("Add page", app.webCaseAdd_pop);
		});
		assertEquals(List.of(site + "/page.html"), Files.readAllLines(work.resolve("cases/caseinfo/news.ecf")));
		assertEquals(List.of("/f/a.txt;0", site + "/page.html"), Files.readAllLines(work.resolve("cases/caseinfo/old.ecf")));
	}
}
