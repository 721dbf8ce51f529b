/*
 * Works as the FileVisitor of a file-tree walk. Every callback returns CONTINUE, except where a
 * proc or sysfs store is met. The matches pile up in documents, and a second walk with the same
 * object adds to the first one's list.
 */
package brinolix;

import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;

/**
 * Walks a file tree for the book tab's searches and collects the absolute paths of the documents
 * whose file name contains the search text, ignoring case. A document is a file of one of the
 * kinds that "look in book" opens. Folders and files that cannot be read, link loops and the
 * kernel's file systems are skipped so that the walk goes on.
 */
public class Search extends SimpleFileVisitor<Path> {
	final String[] doc_kind = {".pdf", ".txt", ".xml", ".html", ".htm", ".xhtml", ".rtf", ".doc", ".docx"};
	final String orden;
	public final ArrayList<String> documents = new ArrayList<String>();

	public Search(String orden){
		// Lowercased once here, so visitFile can compare it with each lowercased file name.
		this.orden = orden.toLowerCase();
	}

	/**
	 * The kernel's own file systems (/proc, /sys) hold no documents, and their links lead round the
	 * whole tree again and again, so the walk passes over them.
	 */
	@Override
	public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs){
		try{
			String store = Files.getFileStore(dir).type();
			if(store.equals("proc") || store.equals("sysfs")){
				return FileVisitResult.SKIP_SUBTREE;
			}
		} catch (IOException e){
		}
		return FileVisitResult.CONTINUE;
	}

	@Override
	public FileVisitResult visitFile(Path file, BasicFileAttributes attrs){
		String fName = file.getFileName().toString().toLowerCase();
		if(attrs.isRegularFile() && fName.contains(orden)){
			for(String kind: doc_kind){
				// The loop stops at the first suffix that fits, so a file is listed once:
				// "a.xhtml" also ends with ".html", and it is added on that earlier hit.
				if(fName.endsWith(kind)){
					documents.add(file.toAbsolutePath().toString());
					break;
				}
			}
		}
		return FileVisitResult.CONTINUE;
	}

	@Override
	public FileVisitResult visitFileFailed(Path file, IOException exc){
		// SimpleFileVisitor would rethrow exc and end the walk; returning CONTINUE passes over the
		// unreadable entry instead.
		return FileVisitResult.CONTINUE;
	}

	@Override
	public FileVisitResult postVisitDirectory(Path dir, IOException exc){
		return FileVisitResult.CONTINUE;
	}
}
