/*
 * Calls Search and webPageFixer directly, without the window. A Search visitor walks a temporary
 * folder of matching and nonmatching files and links, and webAdress is checked on four addresses.
 * The walk runs on its own thread with 60 seconds, so a walk that never ends fails instead of
 * hanging.
 */
package brinolix;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.FileVisitOption;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.EnumSet;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/** The rules of Search and webPageFixer, called directly. */
class RulesTest {

	@Test
	@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
	void searchListsDocumentKindsByNameIgnoringCaseAndWalksPastLinkLoopsAndTheKernelsFiles(@TempDir Path dir) throws Exception {
		Files.writeString(Path.of("rome-in-working-folder.txt"), "reached through /proc/self/cwd");
		// A match is a name that contains rome in any case and has one of nine document
		// extensions, also inside a subfolder. rome.jpg, rome.mp3, paris.txt and the bare rome
		// stay out.
		List<String> documents = List.of("Rome.PDF", "rome.doc", "rome.docx", "rome.htm", "rome.html", "rome.rtf", "rome.txt", "rome.xhtml", "rome.xml", "sub/old-ROME.pdf");
		Files.createDirectories(dir.resolve("sub"));
		// With FOLLOW_LINKS, walkFileTree reports this loop to visitFileFailed as a
		// FileSystemLoopException, and the walk ends normally only if Search does not rethrow it.
		Files.createSymbolicLink(dir.resolve("sub/loop"), dir);
		// Leads into /proc/self, whose cwd link reaches the file written above, and that file must
		// not be among the matches.
		Files.createSymbolicLink(dir.resolve("sub/kernel"), Path.of("/proc/self"));
		for (String name : List.of("rome.jpg", "rome.mp3", "paris.txt", "rome")) {
			Files.createFile(dir.resolve(name));
		}
		for (String name : documents) {
			Files.createFile(dir.resolve(name));
		}
		Search vandra = new Search("rOmE");
		Files.walkFileTree(dir, EnumSet.of(FileVisitOption.FOLLOW_LINKS), Integer.MAX_VALUE, vandra);
		assertEquals(documents.stream().map(n -> dir.resolve(n).toString()).sorted().toList(), vandra.documents.stream().sorted().toList());
	}

	@Test
	void webAdressAddsSchemeWwwAndSlashAndKeepsWhatIsGiven() {
		webPageFixer fixer = new webPageFixer();
		// A scheme, www and a final slash are added, while a given path, https scheme or port is
		// kept.
		assertEquals("http://www.example.com/", fixer.webAdress("example.com"));
		assertEquals("http://www.example.com/a/b.html", fixer.webAdress("www.example.com/a/b.html"));
		assertEquals("https://www.example.com/", fixer.webAdress("https://example.com"));
		assertEquals("http://www.example.com:8080/a", fixer.webAdress("http://www.example.com:8080/a"));
	}
}
