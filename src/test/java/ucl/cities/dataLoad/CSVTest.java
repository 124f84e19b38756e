/*
 * Checks the two CSV readers on a file with a header, a blank line and a row whose first field is
 * empty. CSVLoader returns one map per data row, keyed by the header. CSVReader keeps the header
 * apart from the remaining lines.
 */
package ucl.cities.dataLoad;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.*;

import org.junit.*;
import org.junit.rules.TemporaryFolder;

public class CSVTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void readsRowsAsMapsAndLinesByNumber() throws Exception {
		File f = tmp.newFile("c.csv");
		Files.write(f.toPath(), Arrays.asList("id,name", "1,Kish", "", "2,Umma", ",Ur"));
		Map<String, String> kish = new HashMap<String, String>();
		kish.put("id", "1");
		kish.put("name", "Kish");
		List<Map> rows = new CSVLoader().loadCSV(f.getPath());
		assertEquals(3, rows.size()); // the blank line is skipped
		assertEquals(kish, rows.get(0));
		assertEquals("Umma", rows.get(1).get("name"));
		// An empty field is kept as an empty string, not dropped.
		assertEquals("", rows.get(2).get("id"));
		assertEquals("Ur", rows.get(2).get("name"));
		assertEquals(rows, CSVLoader.loadCSVStatic(f.getPath() + "\n"));

		CSVReader r = new CSVReader();
		r.readData(f.getPath());
		assertEquals(Arrays.asList("id,name"), r.getTitleLine());
		// The blank line is counted here, unlike in loadCSV.
		assertEquals(4, r.getOtherLines().size());
		assertEquals("2,Umma", r.getOtherLines().get(3));
	}
}
