package ucl.cities.dataLoad;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CSVLoader {

	public static List<Map> loadCSVStatic(String fName) {
		CSVLoader loader = new CSVLoader();
		return loader.loadCSV(fName);
	}

	/**
	 * CSV-format data loader
	 * 
	 * @param fName
	 *            acceptable reference to a csv file
	 */
	public List<Map> loadCSV(String fName) {
		// strip tabs and newlines from the file name
		fName = verifyFile(fName);

		List<Map> dataList = new ArrayList<Map>();
		Map<String, String> localValue = new HashMap<String, String>();

		// stream of data
		File file = new File(fName);
		try (BufferedReader bufRdr = new BufferedReader(new FileReader(file))) {

			String line = null;
			int row = 0;
			int col = 0;
			String[] keys = null;

			// read each line of text file
			while ((line = bufRdr.readLine()) != null) {
				// Empty fields are kept, so ",," leaves an empty value in its column. A row with more
				// fields than the header runs past keys and throws ArrayIndexOutOfBoundsException.
				String[] tokens = line.isEmpty() ? new String[0] : line.split(",", -1);

				int size = tokens.length;
				String[] values = new String[size];

				// parsing a single line in file
				// break up line by commas
				while (col < size) {
					// the first line holds the keys
					if (row == 0) {
						if (keys == null)
							keys = new String[size];
						keys[col] = tokens[col];
					} else {
						values[col] = tokens[col];
						localValue.put(keys[col], values[col]);
					}
					col++;
				}
				if (row > 0) {
					// Blank lines yield no tokens and are skipped.
					if (!localValue.isEmpty()) {
						dataList.add(localValue);
					}
					localValue = new HashMap<String, String>();
				}
				col = 0;
				row++;
			}
		} catch (IOException e) {
			// Paths built from a null value contain "null". Their failure is ignored silently and
			// an empty list is returned.
			if (fName.contains("null")) {
				// fine, you tried to load nothing
			} else {
				e.printStackTrace();
			}
		}

		return dataList;
	}

	private String verifyFile(String fName) {
		// The first pattern is a literal tab character.
		fName = fName.replaceAll("	", "");
		fName = fName.replaceAll("\n", "");
		return fName;

	}
}
