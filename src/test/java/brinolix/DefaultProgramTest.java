/*
 * Checks the URIs that actions hand to the system's default program. Each action is fired on the
 * FX thread, and then handed polls default-program.log until its sorted lines equal the sorted
 * expected URIs. The log grows within a test, so each later check lists every hand-over so far;
 * cleanFolder deletes it before each test.
 */
package brinolix;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import javafx.scene.Node;
import javafx.scene.control.ListView;

import org.junit.jupiter.api.Test;

/** What BrinoLix hands to the system's default program, as recorded by the stand-in in stubs/desktop (run under with-default-program). */
class DefaultProgramTest extends AppBase {

	static Path media(String name) throws Exception {
		return write(files.resolve(name), "x");
	}

	static void handed(Object... uris) throws Exception {
		Path log = work.resolve("default-program.log");
		// A Path becomes its file URI; anything else, such as a URI or an address, is taken by its
		// toString.
		List<String> expected = Arrays.stream(uris).map(u -> u instanceof Path ? ((Path) u).toUri().toString() : u.toString()).sorted().toList();
		// Sorting both sides ignores order but not counts: a file handed twice must appear twice.
		waitFor(() -> Files.exists(log) && Files.readAllLines(log).stream().sorted().toList().equals(expected));
	}

	static List<String> playlist(Path... entries) {
		// Only the first two entries are used, matching the two-entry playlist the app writes.
		return List.of("[playlist]", "File1=" + entries[0], "File2=" + entries[1], "NumberOfEntries=2", "Version=2");
	}

	static void fill(Node tab, String label, Path... entries) {
		ListView<String> list = near(label, 1, tab);
		list.getItems().setAll(Arrays.stream(entries).map(Path::toString).toList());
		list.getSelectionModel().select(0);
	}

	@Test
	void openInPreferedReaderHandsOverTheBook() throws Exception {
		Path book = pdf("a.pdf", "one");
		open();
		fx(() -> {
			fill(BookTest.book(), "List of books", book);
			press("Open in prefered reader", BookTest.book());
		});
		handed(book.toFile().toURI());
	}

	@Test
	void videoTabPlaysTheFileAndTheList() throws Exception {
		Path first = media("v.mkv");
		Path second = media("w.mp4");
		open();
		Node video = tab("video add");
		fx(() -> {
			fill(video, "List of video files", first, second);
			press("Play file in standard player", video);
		});
		handed(first);
		fx(() -> press("Play list in standard player", video));
		// Play list hands every file over, so first appears a second time beside the earlier
		// single play.
		handed(first, first, second);
	}

	@Test
	void audioTabPlaysTheFileAndWritesThePlaylist() throws Exception {
		Path first = media("s.mp3");
		Path second = media("t.flac");
		open();
		Node audio = tab("audio add");
		fx(() -> {
			fill(audio, "List of audio files", first, second);
			press("Play file in standard player", audio);
		});
		handed(first);
		fx(() -> press("Play list in standard player", audio));
		// The audio list goes over as the written playlist data/test.pls, not as separate files.
		handed(first, work.resolve("data/test.pls"));
		assertEquals(playlist(first, second), Files.readAllLines(work.resolve("data/test.pls")));
	}

	void loadCase(Path... entries) throws Exception {
		// One path a line, then always one web address, which
		// caseWebPageLoadsAndEditorOpensInBrowser selects.
		write(CaseTest.ecf("trip"), String.join("\n", Arrays.stream(entries).map(Path::toString).toList()) + "\nhttp://www.x.test/a.html\n");
		open();
		fx(() -> CaseTest.load("trip"));
	}

	@Test
	void caseTextFileGoesToThePreferedReaderWithoutItsPage() throws Exception {
		Path book = pdf("book.pdf", "one");
		// The entry reads "book.pdf;12", and the handed URI must be the book's file without that
		// page part.
		loadCase(Path.of(book + ";12"));
		fx(() -> {
			select(CaseTest.list("Text files"), book + ";12");
			item(app.Subcase_menu, "Load in prefered reader");
		});
		handed(book);
	}

	@Test
	void caseVideoAndAudioFilesLoadAndLoadAllToPlaylist() throws Exception {
		Path[] all = {media("v.mkv"), media("w.avi"), media("s.mp3"), media("t.flac")};
		loadCase(all);
		fx(() -> {
			select(CaseTest.list("Video files"), all[0].toString());
			item(app.videocase_menu, "Load");
			item(app.videocase_menu, "Load all to playlist");
		});
		handed(all[0], all[0], all[1]);
		fx(() -> {
			select(CaseTest.list("Audio files"), all[2].toString());
			item(app.audiocase_menu, "Load");
			item(app.audiocase_menu, "Load all to playlist");
		});
		// The earlier video hand-overs stay in the log beside the audio file and the playlist.
		handed(all[0], all[0], all[1], all[2], work.resolve("data/test.pls"));
		assertEquals(playlist(all[2], all[3]), Files.readAllLines(work.resolve("data/test.pls")));
	}

	@Test
	void caseWebPageLoadsAndEditorOpensInBrowser() throws Exception {
		loadCase();
		fx(() -> {
			select(CaseTest.list("Web pages"), "http://www.x.test/a.html");
			item(app.webcase_menu, "Load");
			item(app.case_Tmenu, "Open in browser");
		});
		// Open in browser hands over the case's editor text file.
		handed("http://www.x.test/a.html", work.resolve("cases/casetext/trip.html"));
	}
}
