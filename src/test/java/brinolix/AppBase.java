/*
 * Test classes extend this base. Before each test, cleanFolder wipes the working folder's app
 * folders and recreates them with three copied fixtures. open() then starts the FX toolkit once
 * per process and builds a fresh BrinoLix on a new Stage. All UI work goes through fx or get,
 * which queue it on the FX thread and block until it ends. The lookup helpers find nodes by type
 * or label text, choose and cancel answer native choosers from a side thread, and picture, pdf,
 * docx and write build input files under files.
 */
package brinolix;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.image.BufferedImage;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import java.util.stream.Stream;

import javafx.application.Platform;
import javafx.event.Event;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Labeled;
import javafx.scene.control.ListView;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TabPane;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.stage.Popup;
import javafx.stage.Stage;
import javax.imageio.ImageIO;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.edit.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.jupiter.api.BeforeEach;

/** Starts BrinoLix as main does, on a Stage on the JavaFX thread, in the working folder target/work, and drives its window. */
abstract class AppBase {
	/**
	 * Paths.get("") is the process's working folder, so test paths and the app's relative paths
	 * such as cases/caseinfo meet in one place.
	 */
	static final Path work = Paths.get("").toAbsolutePath();
	static final Path files = work.resolve("files");
	/**
	 * Static so every helper reaches the app and window that the last open() made.
	 */
	static BrinoLix app;
	static Stage stage;

	interface Step {
		void run() throws Exception;
	}

	@BeforeEach
	void cleanFolder() throws Exception {
		for (String old : new String[] {"cases", "data", "test", "files", "default-program.log"}) {
			if (Files.exists(work.resolve(old))) {
				try (Stream<Path> walk = Files.walk(work.resolve(old))) {
					// Files.walk lists parents first, so the reverse order deletes children before
					// their folder; File.delete fails on a folder that is not empty.
					walk.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
				}
			}
		}
		for (String dir : new String[] {"cases/caseinfo", "cases/casetext", "cases/notes", "data", "test", "files"}) {
			Files.createDirectories(work.resolve(dir));
		}
		for (String given : new String[] {"data/pic1.jpg", "data/perset.epi", "test/infoLinkpic.jpg"}) {
			// Files.copy throws if a fixture two levels up is missing, failing the test before the
			// app starts.
			Files.copy(work.resolve("../..").resolve(given), work.resolve(given));
		}
	}

	static void open() throws Exception {
		try {
			// startup may run only once per process; the IllegalStateException of a later call
			// means the toolkit is already up.
			Platform.startup(() -> {});
		} catch (IllegalStateException started) {
		}
		// Without this, hiding the previous test's stage would shut the FX platform down, leaving
		// later tests no FX thread.
		Platform.setImplicitExit(false);
		fx(() -> {
			if (stage != null) {
				stage.hide();
			}
			app = new BrinoLix();
			stage = new Stage();
			app.start(stage);
		});
	}

	static void fx(Step step) throws Exception {
		get(() -> {
			step.run();
			return null;
		});
	}

	static <T> T get(Callable<T> call) throws Exception {
		FutureTask<T> task = new FutureTask<>(call);
		// The test thread blocks for the result. Called from the FX thread itself, the task would
		// wait behind its own caller until the 90 s timeout.
		Platform.runLater(task);
		try {
			return task.get(90, TimeUnit.SECONDS);
		} catch (ExecutionException e) {
			// The cause is rethrown unwrapped, so an assertion failing inside an fx step reports
			// its own message.
			if (e.getCause() instanceof Error) {
				throw (Error) e.getCause();
			}
			throw (Exception) e.getCause();
		}
	}

	static void waitFor(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		// Polls done on the FX thread every 100 ms and fails once 30 s have passed.
		while (!get(done)) {
			assertTrue(System.currentTimeMillis() < end, "timed out");
			Thread.sleep(100);
		}
	}

	/**
	 * Depth-first, each root before its children; returns the first match or null.
	 */
	static Node node(Predicate<Node> match, List<? extends Node> roots) {
		for (Node root : roots) {
			if (match.test(root)) {
				return root;
			}
			Node found = root instanceof Parent ? node(match, ((Parent) root).getChildrenUnmodifiable()) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The content of the tab with this title. */
	static Node tab(String title) {
		TabPane tabs = (TabPane) node(n -> n instanceof TabPane, List.of(stage.getScene().getRoot()));
		return tabs.getTabs().stream().filter(t -> t.getText().equals(title)).findFirst().get().getContent();
	}

	@SuppressWarnings("unchecked")
	static <T extends Node> T labeled(String text, Node within) {
		return (T) node(n -> n instanceof Labeled && text.equals(((Labeled) n).getText()), List.of(within));
	}

	/** The node offset places after the label or button with this text, among its siblings. */
	@SuppressWarnings("unchecked")
	static <T extends Node> T near(String text, int offset, Node within) {
		Node label = labeled(text, within);
		List<Node> siblings = label.getParent().getChildrenUnmodifiable();
		// Offset 1 gives the sibling right after the label, and -2 the one two places before it; a
		// label that is not found throws NullPointerException.
		return (T) siblings.get(siblings.indexOf(label) + offset);
	}

	static void press(String text, Node within) {
		((Button) labeled(text, within)).fire();
	}

	static void press(String text, Popup popup) {
		press(text, popup.getContent().get(0));
	}

	static void item(ContextMenu menu, String text) {
		for (MenuItem item : menu.getItems()) {
			if (text.equals(item.getText())) {
				item.fire();
				return;
			}
		}
		fail("no menu item " + text);
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	static void select(Node list, Object item) {
		((ListView) list).getSelectionModel().select(item);
	}

	static void mouse(Node target, javafx.event.EventType<MouseEvent> type) {
		// A synthetic event at the target's origin with the primary button down and a click count
		// of 1.
		Event.fireEvent(target, new MouseEvent(type, 0, 0, 0, 0, MouseButton.PRIMARY, 1,
				false, false, false, false, true, false, false, false, false, false, null));
	}

	static void key(Node target, KeyCode code) {
		Event.fireEvent(target, new KeyEvent(KeyEvent.KEY_PRESSED, "", "", code, false, false, false, false));
	}

	/** Answers the GTK file or folder chooser with this title, as a user typing the path would (Delete drops GTK's inline completion). */
	static void choose(String title, Path path) {
		// An open chooser blocks the thread that opened it, so it is answered from a new thread.
		// Start this before the press that opens it: --sync waits for a visible window with this
		// title, and ctrl+l opens GTK's location field.
		new Thread(() -> {
			try {
				xdotool("search", "--sync", "--onlyvisible", "--name", title, "windowfocus", "--sync", "key", "ctrl+l", "type", path.toString());
				Thread.sleep(500);
				xdotool("key", "Delete", "Return");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}).start();
	}

	/** Closes the chooser with this title unanswered, as a user pressing Escape would. */
	static void cancel(String title) {
		new Thread(() -> {
			try {
				xdotool("search", "--sync", "--onlyvisible", "--name", title, "windowfocus", "--sync", "key", "Escape");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}).start();
	}

	static void xdotool(String... args) throws Exception {
		String[] command = new String[args.length + 1];
		command[0] = "xdotool";
		System.arraycopy(args, 0, command, 1, args.length);
		new ProcessBuilder(command).inheritIO().start().waitFor(60, TimeUnit.SECONDS);
	}

	static Path picture(String name, int width, int height) throws Exception {
		Path file = files.resolve(name);
		String kind = name.endsWith(".png") ? "png" : "jpg";
		// A new TYPE_INT_RGB image is all black; only its size and file kind matter.
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), kind, file.toFile());
		return file;
	}

	/** A PDF with one page for each text. */
	static Path pdf(String name, String... pages) throws Exception {
		Path file = files.resolve(name);
		try (PDDocument doc = new PDDocument()) {
			for (String text : pages) {
				PDPage page = new PDPage();
				doc.addPage(page);
				PDPageContentStream content = new PDPageContentStream(doc, page);
				content.beginText();
				content.setFont(PDType1Font.HELVETICA, 12);
				// Each page holds its text as one line near the top, so extraction finds one line
				// per page.
				content.moveTextPositionByAmount(50, 700);
				content.drawString(text);
				content.endText();
				content.close();
			}
			doc.save(file.toFile());
		}
		return file;
	}

	/** A .docx whose one paragraph holds the text. */
	static Path docx(String name, String text) throws Exception {
		Path file = files.resolve(name);
		try (XWPFDocument doc = new XWPFDocument(); OutputStream out = Files.newOutputStream(file)) {
			doc.createParagraph().createRun().setText(text);
			doc.write(out);
		}
		return file;
	}

	static Path write(Path file, String text) throws Exception {
		// Creates missing parent folders first, so files under cases/notes or cases/caseinfo can
		// be written before the app runs.
		Files.createDirectories(file.getParent());
		return Files.writeString(file, text);
	}
}
