/*
 * Tests the "Text add" tab. Each test makes files under files and opens the app, then runs its
 * steps on the FX thread and checks the lists, the text area and the WebView.
 */
package brinolix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javafx.application.Platform;
import javafx.collections.ListChangeListener;
import javafx.scene.Node;
import javafx.scene.control.ListView;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.web.WebView;

import org.junit.jupiter.api.Test;

class BookTest extends AppBase {

	static Node book() {
		return tab("Text add");
	}

	static ListView<String> list(String label) {
		return near(label, 1, book());
	}

	/**
	 * Fills the book list with this file alone and selects it, so "look in book" works on exactly
	 * the given file.
	 */
	static void look(String search, Path file) {
		((TextField) book().lookup(".text-field")).setText(search);
		list("List of books").getItems().setAll(file.toString());
		list("List of books").getSelectionModel().select(0);
		press("look in book", book());
	}

	static String shown(WebView view) throws Exception {
		// Progress 1.0 means the last load finished; textContent then holds the page text without
		// markup.
		waitFor(() -> view.getEngine().getLoadWorker().getProgress() == 1.0);
		return get(() -> (String) view.getEngine().executeScript("document.body.textContent"));
	}

	@Test
	void selectStartpointListsTheMatchingDocuments() throws Exception {
		pdf("Gamma.pdf", "one");
		write(files.resolve("gamma-notes.txt"), "notes");
		Files.copy(work.resolve("../test-classes/b.doc"), files.resolve("gamma.doc"));
		picture("gamma.jpg", 4, 4);
		write(files.resolve("beta.txt"), "other");
		// A link back to its own folder gives the walk a loop; the listing must still end with the
		// three matches.
		Files.createSymbolicLink(files.resolve("loop"), files);
		open();
		TextField feedBack = get(() -> (TextField) node(n -> n instanceof TextField && !((TextField) n).isEditable(), List.of(book())));
		// The first press is answered with Escape, after which the feedback field must still read
		// "Waiting for input".
		cancel("Select startpoint for search");
		fx(() -> press("Select startpoint", book()));
		fx(() -> assertEquals("Waiting for input", feedBack.getText()));
		List<Boolean> onFxThread = new CopyOnWriteArrayList<>();
		// "GAMMA" in capitals must still match the lowercase names.
		fx(() -> {
			((TextField) book().lookup(".text-field")).setText("GAMMA");
			list("List of books").getItems().addListener((ListChangeListener<String>) c -> onFxThread.add(Platform.isFxApplicationThread()));
			feedBack.textProperty().addListener((o, was, now) -> onFxThread.add(Platform.isFxApplicationThread()));
		});
		choose("Select startpoint for search", files);
		fx(() -> press("Select startpoint", book()));
		// Three of the six entries hold "gamma" and a document suffix; gamma.jpg, beta.txt and the
		// link are left out.
		waitFor(() -> list("List of books").getItems().size() == 3);
		fx(() -> assertEquals("Waiting for input", feedBack.getText()));
		// Any list or feedback change seen off the FX thread would have added false.
		assertFalse(onFxThread.contains(false));
		fx(() -> assertEquals(List.of("Gamma.pdf", "gamma-notes.txt", "gamma.doc").stream().map(n -> files.resolve(n).toString()).toList(),
				list("List of books").getItems().stream().sorted().toList()));
	}

	@Test
	void lookInBookListsTheHitPagesAndLoadsTheTopicOfTheSecondBook() throws Exception {
		Path first = pdf("a.pdf", "alpha", "beta gamma", "gamma");
		Path second = pdf("c.pdf", "x gamma", "y");
		open();
		fx(() -> {
			look("Gamma", first);
			// Pages count from 1 and the match ignores case: "beta gamma" is page 2 and "gamma"
			// page 3.
			assertEquals(List.of("Gamma on page: 2", "Gamma on page: 3"), list("Topics in selected book").getItems());
			look("gamma", second);
			list("Topics in selected book").getSelectionModel().select(0);
			press("Load text for topic", book());
			// The only topic of c.pdf is page 1, so the text area starts with that page's text.
			assertTrue(((TextArea) app.book1.getChildren().get(0)).getText().startsWith("x gamma"));
		});
	}

	@Test
	void lookInBookShowsTextFilesAndWordText() throws Exception {
		Path text = write(files.resolve("n.txt"), "plain words");
		Path doc = Files.copy(work.resolve("../test-classes/b.doc"), files.resolve("b.doc"));
		Path docx = docx("d.docx", "Word text of d");
		open();
		WebView view = get(() -> (WebView) app.book2.getChildren().get(0));
		fx(() -> look("", text));
		assertEquals("plain words", shown(view).trim());
		fx(() -> look("", doc));
		assertEquals("Word text of b", shown(view).trim());
		fx(() -> look("", docx));
		assertEquals("Word text of d", shown(view).trim());
	}
}
