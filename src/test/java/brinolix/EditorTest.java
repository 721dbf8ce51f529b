/*
 * Tests the case-writing views. Case files are written, the app is opened and a case loaded, then
 * menu items are fired and the HTMLEditor's HTML is read. Changes inside the editor's WebView land
 * after the fired item returns, so edit and loaded wait before the next step reads html().
 */
package brinolix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javafx.concurrent.Worker;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.shape.Arc;
import javafx.scene.web.HTMLEditor;
import javafx.scene.web.WebView;

import org.junit.jupiter.api.Test;

/** Case writing: the text files view, notes, the picture viewer and the editor. */
class EditorTest extends AppBase {

	static HTMLEditor editor() {
		return (HTMLEditor) node(n -> n instanceof HTMLEditor, List.of(app.Editorbox));
	}

	static String html() {
		return editor().getHtmlText();
	}

	@Test
	void textFilesLoadShowsThePdfPageTheTextAndTheWordText() throws Exception {
		Path book = pdf("a.pdf", "one", "two");
		Path text = write(files.resolve("n.txt"), "plain words");
		Path doc = Files.copy(work.resolve("../test-classes/b.doc"), files.resolve("b.doc"));
		Path docx = docx("d.docx", "Word text of d");
		// Each entry carries its page after ";": 2 for the PDF and 0 for the others.
		write(CaseTest.ecf("trip"), book + ";2\n" + text + ";0\n" + doc + ";0\n" + docx + ";0\n");
		open();
		WebView view = get(() -> (WebView) app.caseB2.getChildren().get(0));
		fx(() -> {
			CaseTest.load("trip");
			select(CaseTest.list("Text files"), book + ";2");
			item(app.Subcase_menu, "Load");
			// A PDF entry shows its page's text in the text area, so ";2" gives "two".
			assertEquals("two", ((TextArea) app.caseB1.getChildren().get(0)).getText().trim());
			select(CaseTest.list("Text files"), text + ";0");
			item(app.Subcase_menu, "Load");
		});
		// Text and Word files go to the WebView, which loads later, so shown waits for it.
		assertEquals("plain words", BookTest.shown(view).trim());
		fx(() -> {
			select(CaseTest.list("Text files"), doc + ";0");
			item(app.Subcase_menu, "Load");
		});
		assertEquals("Word text of b", BookTest.shown(view).trim());
		fx(() -> {
			select(CaseTest.list("Text files"), docx + ";0");
			item(app.Subcase_menu, "Load");
		});
		assertEquals("Word text of d", BookTest.shown(view).trim());
	}

	@Test
	void videoAndAudioLoadNotes() throws Exception {
		write(CaseTest.ecf("trip"), "/f/v.mkv\n/f/s.mp3\n");
		write(work.resolve("cases/notes/v.mkv.txt"), "video note");
		write(work.resolve("cases/notes/s.mp3.txt"), "audio note");
		open();
		fx(() -> {
			CaseTest.load("trip");
			select(CaseTest.list("Video files"), "/f/v.mkv");
			item(app.videocase_menu, "Load notes");
			assertEquals("video note", ((TextArea) near("Video files", 2, CaseTest.writing())).getText());
			select(CaseTest.list("Audio files"), "/f/s.mp3");
			item(app.audiocase_menu, "Load notes");
			assertEquals("audio note", ((TextArea) near("Audio files", 2, CaseTest.writing())).getText());
		});
	}

	@Test
	void viewerStepsThroughThePicturesAndCopiesThemIntoTheText() throws Exception {
		Path first = picture("p1.jpg", 40, 20);
		Path second = picture("p2.png", 8, 4);
		Path third = picture("p3.jpg", 4, 4);
		// p3.jpg sits in a second case so that fullscreen can be checked after switching cases.
		write(CaseTest.ecf("trip"), first + "\n" + second + "\n");
		write(CaseTest.ecf("solo"), third + "\n");
		write(work.resolve("cases/notes/p2.png.txt"), "second note");
		open();
		fx(() -> {
			CaseTest.load("trip");
			TextArea notes = near("Video files", -1, CaseTest.writing());
			mouse(CaseTest.arrow(1), MouseEvent.MOUSE_PRESSED);
			assertEquals(second.toUri().toString(), CaseTest.viewer().getImage().getUrl().replace("file:/", "file:///"));
			assertEquals("second note", notes.getText());
			item(app.picture_Pmenu, "View fullscreen");
			assertTrue(app.full_screen_popC.isShowing());
			mouse(CaseTest.arrow(0), MouseEvent.MOUSE_PRESSED);
			// Stepping back to p1.jpg, which has no notes file, empties the notes area.
			assertEquals("", notes.getText());
			notes.setText("my note");
		});
		edit(app.picture_Pmenu, "copy picture to textarea leftside", "left\"");
		edit(app.picture_Pmenu, "copy picture to textarea rigthside", "right\"");
		edit(app.picture_Pmenu, "copy picture to textarea center", "center\"");
		edit(app.picture_Pmenu, "copy picture notes to textarea", "<div>my note</div>");
		// p1.jpg is 40 by 20 and must appear three times at 10 by 5, a quarter of its size, once
		// for each of the three picture copy items.
		fx(() -> assertTrue(html().matches("(?s).*(<img[^>]*width=\"?10.0\"? height=\"?5.0\"? src=.file:///[^>]*/p1.jpg.[^>]*>.*){3}.*")));
		fx(() -> {
			mouse(CaseTest.arrow(1), MouseEvent.MOUSE_PRESSED);
			CaseTest.load("solo");
			item(app.picture_Pmenu, "View fullscreen");
			// After solo loads, fullscreen shows its only picture, p3.jpg, not the picture stepped
			// to in trip.
			assertEquals(third.toUri().toString(), ((ImageView) app.full_screen_popC.getContent().get(0)).getImage().getUrl().replace("file:/", "file:///"));
		});
	}

	static void loaded() throws Exception {
		// Both parts are polled as one condition, so it returns only once the load has succeeded
		// and no " />" is left.
		waitFor(() -> ((WebView) editor().lookup("WebView")).getEngine().getLoadWorker().getState() == Worker.State.SUCCEEDED && !html().contains(" />"));
	}

	@Test
	void saveInsertPictureAndUndoRedo() throws Exception {
		Path pic = picture("p.jpg", 80, 40);
		write(CaseTest.ecf("trip"), "/f/a.txt;0\n");
		open();
		fx(() -> CaseTest.load("trip"));
		// The first Insert picture is closed with Escape; choose then answers the one fired by
		// edit.
		cancel("Select picture");
		fx(() -> item(app.case_Tmenu, "Insert picture"));
		choose("Select picture", pic);
		// The 80 by 40 picture goes in at 20 by 10.
		edit(app.case_Tmenu, "Insert picture", "<img width=\"20.0\" height=\"10.0\" src=\"" + pic.toUri() + "\">");
		fx(() -> item(app.case_Tmenu, "Save"));
		// Save writes exactly the editor's HTML to cases/casetext/trip.html.
		assertEquals(get(() -> html()), Files.readString(work.resolve("cases/casetext/trip.html")));
		WebView inner = get(() -> (WebView) editor().lookup("WebView"));
		// The text is typed by script inside the editor's WebView, giving Undo and Redo a real
		// edit to take back.
		fx(() -> inner.getEngine().executeScript("document.body.focus(); document.execCommand('insertText', false, 'typed')"));
		fx(() -> {
			assertTrue(html().contains("typed"));
			item(app.case_Tmenu, "Undo");
			assertFalse(html().contains("typed"));
			item(app.case_Tmenu, "Redo");
			assertTrue(html().contains("typed"));
		});
	}

	@Test
	void changePictureSizeRewritesWidthAndHeight() throws Exception {
		String jpg = picture("p.jpg", 80, 40).toUri().toString();
		String jpeg = picture("q.jpeg", 10, 20).toUri().toString();
		write(CaseTest.ecf("trip"), "/f/a.txt;0\n");
		open();
		fx(() -> {
			CaseTest.load("trip");
			editor().setHtmlText("<p>text</p><img width=20.0 height=10.0 src='" + jpg + "'/><img width=10.0 height=20.0 src='" + jpeg + "'/><p>file</p>");
		});
		loaded();
		Node size = get(() -> app.picSize_pop.getContent().get(0));
		fx(() -> {
			// With keep ratio off both typed values apply, so the first picture, p.jpg, becomes 30
			// by 60.
			item(app.case_Tmenu, "change picture size");
			((CheckBox) near("keep ratio: ", 1, size)).setSelected(false);
			((TextField) near("change width: ", 1, size)).setText("30");
			((TextField) near("change height: ", 1, size)).setText("60");
			press("Make changes", size);
		});
		loaded();
		fx(() -> {
			assertTrue(html().contains("width=\"30.0\" height=\"60.0\" src=\"" + jpg));
			// The arc with start angle 150 steps the popup on to q.jpeg, and its preview must load
			// without error.
			mouse(node(n -> n instanceof Arc && ((Arc) n).getStartAngle() == 150, List.of(size)), MouseEvent.MOUSE_PRESSED);
			assertFalse(((ImageView) node(n -> n instanceof ImageView, List.of(size))).getImage().isError());
			((CheckBox) near("keep ratio: ", 1, size)).setSelected(true);
			((TextField) near("change width: ", 1, size)).setText("");
			((TextField) near("change height: ", 1, size)).setText("50");
			// With keep ratio on and no width, the width follows the picture: 10 by 20 at height
			// 50 gives 25 by 50.
			press("Make changes", size);
		});
		loaded();
		fx(() -> assertTrue(html().contains("width=\"25.0\" height=\"50.0\" src=\"" + jpeg)));
		fx(() -> editor().setHtmlText("<p>text</p><img width=20.0 height=10.0 src='" + jpg + "'/>"));
		loaded();
		fx(() -> {
			// Only the height is typed, so 80 by 40 at height 8 gives 16 by 8.
			item(app.case_Tmenu, "change picture size");
			((TextField) near("change height: ", 1, size)).setText("8");
			press("Make changes", size);
		});
		loaded();
		fx(() -> assertTrue(html().contains("width=\"16.0\" height=\"8.0\" src=\"" + jpg)));
	}

	/** Fires the menu item and waits until the editor has loaded the text it sets. */
	static void edit(javafx.scene.control.ContextMenu menu, String item, String adds) throws Exception {
		// Seeing adds in the HTML is not enough; loaded then waits for the load that the item
		// started.
		fx(() -> item(menu, item));
		waitFor(() -> html().contains(adds));
		loaded();
	}
}
