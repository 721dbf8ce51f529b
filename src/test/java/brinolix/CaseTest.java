/*
 * Tests the "Case writing" tab and its case files. Each test writes or builds an .ecf file under
 * cases/caseinfo, opens the app and drives lists and context menus on the FX thread. It then
 * checks the lists, the viewer and the editor, and the files left on disk.
 */
package brinolix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.control.ListView;
import javafx.scene.control.TextField;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.shape.Arc;
import javafx.scene.web.HTMLEditor;

import org.junit.jupiter.api.Test;

class CaseTest extends AppBase {

	static Node writing() {
		return tab("Case writing");
	}

	static ListView<Object> list(String label) {
		return near(label, 1, writing());
	}

	static Path ecf(String name) {
		return work.resolve("cases/caseinfo/" + name + ".ecf");
	}

	static ImageView viewer() {
		// The picture viewer sits two places before the "Video files" label among its siblings.
		return (ImageView) node(n -> n instanceof ImageView, List.of(near("Video files", -2, writing())));
	}

	/** The picture viewer's left (0) or right (1) arrow. */
	static Node arrow(int which) {
		// The arrows are found through the group holding the first Arc: children 1 and 2 are the
		// left and right arrows.
		return ((Group) node(n -> n instanceof Arc, List.of(near("Video files", -2, writing()))).getParent()).getChildren().get(1 + which);
	}

	static void load(String name) {
		select(list("Cases"), name);
		item(app.case_menu, "Load");
	}

	@Test
	void createCaseFromBookThenAddAPdfPage() throws Exception {
		Path text = write(files.resolve("n.txt"), "notes");
		Path book = pdf("a.pdf", "one", "two");
		open();
		fx(() -> {
			BookTest.look("", text);
			// The case is created while n.txt is loaded, which makes its first entry "n.txt;0",
			// with page 0 for a text file.
			item(app.book_Pmenu, "Create new case");
			((TextField) node(n -> n instanceof TextField, app.case_pop.getContent())).setText("trip");
			press("Create case", app.case_pop);
			// Searching "two" in a.pdf gives one topic, page 2, which becomes the second entry
			// "a.pdf;2".
			BookTest.look("two", book);
			BookTest.list("Topics in selected book").getSelectionModel().select(0);
			press("Load text for topic", BookTest.book());
			item(app.book_Pmenu, "Add to a case");
			select(node(n -> n instanceof ListView, app.caseAdd_pop.getContent()), "trip");
			press("Add to selected case", app.caseAdd_pop);
			assertEquals(List.of("trip"), list("Cases").getItems());
		});
		// Two clean lines, since add_toCase supplies any line end the create step left out.
		assertEquals(List.of(text + ";0", book + ";2"), Files.readAllLines(ecf("trip")));
	}

	@Test
	void loadSortsTheEntriesAndFillsTheEditor() throws Exception {
		// The blank line is dropped. The ";page" entries go to Text files and the address to Web
		// pages, while .mkv, .mp3 and .jpg go to the video, audio and picture parts.
		write(ecf("trip"), "/f/a.pdf;2\n/f/n.txt;0\n\n/f/p.jpg\n/f/s.mp3\n/f/v.mkv\nhttp://www.x.test/\n");
		write(work.resolve("cases/casetext/trip.html"), "<html><body>my text</body></html>");
		open();
		fx(() -> {
			load("trip");
			assertEquals(List.of("/f/a.pdf;2", "/f/n.txt;0"), list("Text files").getItems());
			assertEquals(List.of("http://www.x.test/"), list("Web pages").getItems());
			assertEquals(List.of("/f/v.mkv"), list("Video files").getItems());
			assertEquals(List.of("/f/s.mp3"), list("Audio files").getItems());
			// The right arrow steps the viewer to the case's picture, whose URL is its path with
			// "file:" in front.
			mouse(arrow(1), MouseEvent.MOUSE_PRESSED);
			assertEquals("file:/f/p.jpg", viewer().getImage().getUrl());
			assertEquals("my text", ((HTMLEditor) node(n -> n instanceof HTMLEditor, List.of(app.Editorbox))).getHtmlText().replaceAll("<[^>]*>", ""));
		});
	}

	@Test
	void deleteEntriesRewritesTheCaseAndDeleteCaseRemovesIt() throws Exception {
		write(ecf("trip"), "/f/a.pdf;2\n/f/n.txt;0\n/f/s.mp3\n/f/v.mkv\nhttp://www.x.test/\n");
		write(work.resolve("cases/casetext/trip.html"), "text");
		open();
		fx(() -> {
			load("trip");
			select(list("Text files"), "/f/a.pdf;2");
			item(app.Subcase_menu, "Delete");
			select(list("Video files"), "/f/v.mkv");
			item(app.videocase_menu, "Delete");
			select(list("Audio files"), "/f/s.mp3");
			item(app.audiocase_menu, "Delete");
			select(list("Web pages"), "http://www.x.test/");
			item(app.webcase_menu, "Delete");
		});
		// Each Delete rewrites the file, so only the entry left undeleted remains.
		assertEquals(List.of("/f/n.txt;0"), Files.readAllLines(ecf("trip")));
		fx(() -> {
			item(app.case_menu, "Delete");
			assertEquals(List.of(), list("Cases").getItems());
			assertEquals(List.of(), ((ListView<?>) node(n -> n instanceof ListView, app.webCaseAdd_pop.getContent())).getItems());
		});
		// Deleting the case removes both its entry file and its editor text.
		assertFalse(Files.exists(ecf("trip")));
		assertFalse(Files.exists(work.resolve("cases/casetext/trip.html")));
	}
}
