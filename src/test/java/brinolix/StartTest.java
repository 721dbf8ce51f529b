/*
 * Opens the program in the test's window to check its title, menu, tabs, case list and background
 * picture. It also starts the program once as a separate process to check that menu keys end it.
 * The background test saves a chosen picture and opens the program a second time to see that
 * picture used again.
 */
package brinolix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javafx.scene.control.ListView;
import javafx.scene.control.MenuBar;
import javafx.scene.control.TabPane;
import javafx.scene.image.ImageView;

import org.junit.jupiter.api.Test;

class StartTest extends AppBase {

	@Test
	void startShowsMenuTabsAndCases() throws Exception {
		// The case file one.ecf under cases/caseinfo appears in the Cases list as one, without the
		// extension.
		write(work.resolve("cases/caseinfo/one.ecf"), "/b/a.txt;0");
		open();
		fx(() -> {
			assertEquals("OverView", stage.getTitle());
			MenuBar bar = (MenuBar) node(n -> n instanceof MenuBar, List.of(stage.getScene().getRoot()));
			assertEquals("Main menu", bar.getMenus().get(0).getText());
			TabPane tabs = (TabPane) node(n -> n instanceof TabPane, List.of(stage.getScene().getRoot()));
			assertEquals(List.of("Text add", "Picture add", "video add", "audio add", "web add", "Case writing"),
					tabs.getTabs().stream().map(t -> t.getText()).collect(Collectors.toList()));
			assertEquals(List.of("one"), ((ListView<?>) near("Cases", 1, tab("Case writing"))).getItems());
			assertTrue(background().getImage().getUrl().endsWith("data/pic1.jpg"));
		});
	}

	static ImageView background() {
		// The first ImageView in the Text add tab is taken as the background.
		return (ImageView) node(n -> n instanceof ImageView, List.of(tab("Text add")));
	}

	@Test
	void chosenBackgroundIsShownSavedAndUsedAtNextStart() throws Exception {
		Path pic = picture("back.png", 40, 30);
		String uri = pic.toUri().toString();
		open();
		cancel("Chose background picture");
		// Fires the main menu's first item, and after the cancel above the background stays the
		// default.
		fx(() -> ((MenuBar) stage.getScene().getRoot().lookup(".menu-bar")).getMenus().get(0).getItems().get(0).fire());
		fx(() -> assertTrue(background().getImage().getUrl().endsWith("data/pic1.jpg")));
		choose("Chose background picture", files.resolve("back.png"));
		fx(() -> ((MenuBar) stage.getScene().getRoot().lookup(".menu-bar")).getMenus().get(0).getItems().get(0).fire());
		fx(() -> assertEquals(pic, Paths.get(URI.create(background().getImage().getUrl()))));
		// The choice is saved as a single line, the picture's file URI, in data/perset.epi under
		// the work folder.
		assertEquals(List.of(uri), Files.readAllLines(work.resolve("data/perset.epi")));
		// The second start must read that file and show the saved picture.
		open();
		fx(() -> assertEquals(pic, Paths.get(URI.create(background().getImage().getUrl()))));
	}

	/**
	 * Entry point for the child process in exitEndsTheProgram, which names this class rather than
	 * BrinoLix.
	 */
	public static void main(String[] args) {
		BrinoLix.main(args);
	}

	@Test
	void exitEndsTheProgram() throws Exception {
		// Runs a new JVM on the test classpath with the work folder as its working directory and
		// its output on the test's console.
		Process program = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
				StartTest.class.getName()).directory(work.toFile()).inheritIO().start();
		try {
			// Waits for the visible window of that process titled exactly OverView, focuses it and
			// clicks at (40, 12) inside it.
			xdotool("search", "--sync", "--all", "--onlyvisible", "--pid", "" + program.pid(), "--name", "^OverView$",
					"windowfocus", "--sync", "mousemove", "--window", "%1", "40", "12", "click", "1");
			Thread.sleep(1000);
			xdotool("key", "Down", "Down", "Return");
			assertTrue(program.waitFor(30, TimeUnit.SECONDS));
		} finally {
			// Kills the child if it is still running, so a failed step leaves no program behind.
			// It does nothing to a process that has already ended.
			program.destroyForcibly();
		}
		// This is reached only after waitFor returned true, so the exit status is the program's
		// own and must be 0.
		assertEquals(0, program.exitValue());
	}
}
