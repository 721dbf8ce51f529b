/*
 * Each path resolves against the working folder. Each method catches IOException, prints one line
 * to standard error and returns normally, so a failed read yields an empty list. add_toCase wants
 * the full file name, while the other two append ".ecf" themselves.
 */
package brinolix;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the case files cases/caseinfo/<case>.ecf. A case holds one entry a line:
 * "path;page" for a book, a plain path for a picture, video or audio file, an address for a
 * web page.
 */
public class caseHandler {
	Charset charType = Charset.forName("UTF-8");

	/**
	 * Appends entry as a new last line of cases/caseinfo/<fileName>. The "Create case" actions may
	 * leave the first line without a line end, so one is put in front when it is missing.
	 */
	public void add_toCase(String fileName, String entry){
		Path to_caseH = Paths.get("cases","caseinfo",fileName);
		try{
			// Reading fails on a missing file, so add_toCase never creates a case.
			byte[] caseArr = Files.readAllBytes(to_caseH);
			String case_line = entry + "\n";
			// A file holding "a.txt;0" with no line end gets "\na.pdf;2\n" appended, giving two
			// lines.
			if(caseArr.length > 0 && caseArr[caseArr.length-1] != '\n'){
				case_line = "\n" + case_line;
			}
			Files.write(to_caseH, case_line.getBytes(charType), StandardOpenOption.APPEND);
		} catch (final IOException e){
			System.err.println("Error adding to case");
		}
	}

	/**
	 * The entries of the case, one per line, empty lines left out.
	 */
	public ArrayList<String> primary_listc(String caseName){
		final ArrayList<String> case_list = new ArrayList<String>();
		Path to_loadH = Paths.get("cases","caseinfo",caseName + ".ecf");
		try{
			List<String> fromCF = Files.readAllLines(to_loadH, charType);
			for(String case_line: fromCF){
				// Only blank lines are dropped; the lines that are kept are not trimmed.
				if(!case_line.trim().isEmpty()){
					case_list.add(case_line);
				}
			}
		} catch (final IOException e){
			System.err.println("Error loading case");
		}
		return case_list;
	}

	/**
	 * Rewrites the case to hold exactly these entries, one a line.
	 */
	public void uppdate_Case(String caseName, ArrayList<String> entries){
		Path to_saveH = Paths.get("cases","caseinfo",caseName + ".ecf");
		try{
			// Creates or truncates the file and ends every entry with the system line separator,
			// so an empty list leaves an empty file.
			Files.write(to_saveH, entries, charType);
		} catch (final IOException e){
			System.err.println("Error saving case");
		}
	}
}
