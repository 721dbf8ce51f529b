/*
 * Drives the video add and audio add tabs through their file and folder dialogs, list clearing and
 * saved notes, and then joins a video and an audio file in one case. listsAndNotes serves both
 * tabs, taking the tab title, folder dialog title, list kind and file names as arguments. Each
 * cancel or choose call names a dialog title and comes before the press that opens that dialog.
 */
package brinolix;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javafx.scene.Node;
import javafx.scene.control.ListView;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;

import org.junit.jupiter.api.Test;

/** The lists and notes of the video add and audio add tabs, and the cases made from them. */
class MediaTest extends AppBase {

	/**
	 * inFolder needs at least two names, and the list check below expects exactly the single file
	 * plus two folder files, so a third name would fail it.
	 */
	static void listsAndNotes(String title, String folderTitle, String kind, String single, String... inFolder) throws Exception {
		Path one = write(files.resolve(single), "x");
		for (String name : inFolder) {
			write(files.resolve("folder").resolve(name), "x");
		}
		// A text file in the folder that the folder add must skip, since the expected list holds
		// only the two inFolder names.
		write(files.resolve("folder/x.txt"), "x");
		open();
		Node tab = tab(title);
		ListView<String> list = get(() -> near("List of " + kind + " files", 1, tab));
		// Both tabs key their single-file dialog by this one title. The first two presses are
		// cancelled, and the check below shows they add nothing.
		cancel("Chose video file");
		fx(() -> press("Add single file to list", tab));
		cancel(folderTitle);
		fx(() -> press("Add folder to list", tab));
		choose("Chose video file", one);
		fx(() -> press("Add single file to list", tab));
		choose(folderTitle, files.resolve("folder"));
		fx(() -> press("Add folder to list", tab));
		// The items are sorted before comparing, so the expected list must already be in order:
		// for video, .../a.mp4 sorts before .../folder/v.mkv and .../folder/w.avi.
		fx(() -> {
			assertEquals(List.of(one.toString(), files.resolve("folder").resolve(inFolder[0]).toString(), files.resolve("folder").resolve(inFolder[1]).toString()),
					list.getItems().stream().sorted().toList());
			list.getSelectionModel().select(one.toString());
			// Builds the notes label from the tab title: "video add" gives "V" + "ideo" + " notes"
			// = "Video notes", and "audio add" gives "Audio notes".
			TextArea notes = near(title.substring(0, 1).toUpperCase() + title.substring(1, 5) + " notes", 1, tab);
			notes.setText("my notes");
			press("Save notes", tab);
			notes.setText("");
			press("Load old notes", tab);
			assertEquals("my notes", notes.getText());
			// Clear marked drops only the selected single file, leaving the two folder files.
			press("Clear marked", tab);
			assertEquals(2, list.getItems().size());
			press("Clear list", tab);
			assertEquals(List.of(), list.getItems());
		});
		// Notes are stored by the file's bare name plus .txt, so a.mp4 gives
		// cases/notes/a.mp4.txt.
		assertEquals("my notes", Files.readString(work.resolve("cases/notes/" + single + ".txt")));
	}

	@Test
	void videoListsAndNotes() throws Exception {
		listsAndNotes("video add", "Select mapp to load pictures from", "video", "a.mp4", "v.mkv", "w.avi");
	}

	@Test
	void audioListsAndNotes() throws Exception {
		listsAndNotes("audio add", "Select mapp to load audio from", "audio", "a.flac", "s.mp3", "t.mp3");
	}

	@Test
	void videoCreatesACaseAndAudioAddsToIt() throws Exception {
		open();
		fx(() -> {
			ListView<String> videos = near("List of video files", 1, tab("video add"));
			videos.getItems().add("/f/v.mkv");
			videos.getSelectionModel().select(0);
			press("Create case", tab("video add"));
			((TextField) node(n -> n instanceof TextField, app.videoCase_pop.getContent())).setText("media");
			press("Create case", app.videoCase_pop);
			ListView<String> sounds = near("List of audio files", 1, tab("audio add"));
			sounds.getItems().add("/f/s.mp3");
			sounds.getSelectionModel().select(0);
			press("Add to case", tab("audio add"));
			select(node(n -> n instanceof ListView, app.audioCaseAdd_pop.getContent()), "media");
			press("Add to selected case", app.audioCaseAdd_pop);
		});
		// The case file holds one bare path per line, with the video first and the audio appended
		// after it.
		assertEquals(List.of("/f/v.mkv", "/f/s.mp3"), Files.readAllLines(CaseTest.ecf("media")));
	}
}
