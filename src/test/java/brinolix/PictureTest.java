/*
 * Drives the Picture add tab: loading a folder into its list, showing a clicked picture with its
 * notes, saving and reloading notes, full-screen views, and creating and filling cases from a
 * picture. The static helpers find the tab, its list and the file behind the shown image.
 * addFolder sets the shared files folder as the answer to the folder dialog before pressing the
 * button that opens it.
 */
package brinolix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import javafx.scene.Node;
import javafx.scene.control.ListView;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;

import org.junit.jupiter.api.Test;

class PictureTest extends AppBase {

	static Node pictures() {
		return tab("Picture add");
	}

	static ListView<String> list() {
		return near("Add folder content to list", 1, pictures());
	}

	/**
	 * Turns the image's URL back into a path, which works only for file: URLs.
	 */
	static Path shown(ImageView view) {
		return Paths.get(URI.create(view.getImage().getUrl()));
	}

	static void addFolder() throws Exception {
		choose("Select mapp to load pictures from", files);
		fx(() -> press("Add folder content to list", pictures()));
	}

	@Test
	void folderListsPicturesAndAClickShowsThePictureNotesAndFullScreen() throws Exception {
		Path pic = picture("a.jpg", 8, 8);
		picture("b.png", 8, 8);
		write(files.resolve("c.txt"), "x");
		write(files.resolve("videos/v.mkv"), "x");
		Path notesFile = write(work.resolve("cases/notes/a.jpg.txt"), "old note");
		open();
		// The first add is cancelled, so the list is still empty for the real add after it.
		cancel("Select mapp to load pictures from");
		fx(() -> press("Add folder content to list", pictures()));
		addFolder();
		// The list holds bare file names, not paths, and only the two pictures: c.txt and the
		// videos folder are left out.
		fx(() -> assertEquals(List.of("a.jpg", "b.png"), list().getItems().stream().sorted().toList()));
		// The video add tab's folder dialog carries this same title, so this choose answers the
		// press on that tab.
		choose("Select mapp to load pictures from", files.resolve("videos"));
		fx(() -> press("Add folder to list", tab("video add")));
		TextArea notes = get(() -> near("Picture notes", 1, pictures()));
		fx(() -> {
			list().getSelectionModel().select("a.jpg");
			mouse(list(), MouseEvent.MOUSE_CLICKED);
			// The image is searched in the node one step before the notes area and must be showing
			// a.jpg.
			assertEquals(pic, shown((ImageView) node(n -> n instanceof ImageView, List.of(near("Picture notes", -1, pictures())))));
			assertEquals("old note", notes.getText());
			notes.setText("new note");
			item(app.pic_Pmenu, "Save notes");
		});
		assertEquals("new note", Files.readString(notesFile));
		// Changing the file on disk shows that Load notes reads the file again instead of keeping
		// the saved text.
		write(notesFile, "other");
		fx(() -> {
			item(app.pic_Pmenu, "Load notes");
			assertEquals("other", notes.getText());
			item(app.picList_menu, "View fullscreen");
			assertTrue(app.full_screen_pop.isShowing());
			assertEquals(pic, shown((ImageView) app.full_screen_pop.getContent().get(0)));
			app.full_screen_pop.hide();
			item(app.pic_Pmenu, "View fullscreen");
			assertTrue(app.full_screen_pop.isShowing());
		});
	}

	@Test
	void pictureCreatesACaseAndAddsToAnother() throws Exception {
		Path pic = picture("a.jpg", 8, 8);
		// The old case's only line ends in ;0, while the picture line appended to it below has no
		// such suffix.
		write(CaseTest.ecf("old"), "/f/x.txt;0");
		open();
		addFolder();
		fx(() -> {
			list().getSelectionModel().select("a.jpg");
			item(app.picList_menu, "Choose picture");
			item(app.picList_menu, "Create new case");
			((TextField) node(n -> n instanceof TextField, app.picCase_pop.getContent())).setText("pics");
			press("Create case", app.picCase_pop);
			// Creating a case from this tab also lists it in the web tab's case popup.
			assertTrue(((ListView<?>) node(n -> n instanceof ListView, app.webCaseAdd_pop.getContent())).getItems().contains("pics"));
			item(app.pic_Pmenu, "Add to a case");
			select(node(n -> n instanceof ListView, app.PicCaseAdd_pop.getContent()), "old");
			press("Add to selected case", app.PicCaseAdd_pop);
		});
		assertEquals(List.of(pic.toString()), Files.readAllLines(CaseTest.ecf("pics")));
		// Add to selected case appends the picture's full path after the existing line.
		assertEquals(List.of("/f/x.txt;0", pic.toString()), Files.readAllLines(CaseTest.ecf("old")));
	}
}
