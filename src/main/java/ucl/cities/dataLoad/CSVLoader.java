package ucl.cities.dataLoad;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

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
		try {

			File file = new File(fName);
			BufferedReader bufRdr = new BufferedReader(new FileReader(file));
			String line = null;
			int row = 0;
			int col = 0;
			String[] keys = null;

			// read each line of text file
			while ((line = bufRdr.readLine()) != null) {
				// StringTokenizer drops empty fields, so ",," shifts later values into earlier
				// columns. A row with more fields than the header runs past keys and throws
				// ArrayIndexOutOfBoundsException.
				StringTokenizer st = new StringTokenizer(line, ",");

				int size = st.countTokens();
				String[] values = new String[size];

				// parsing a single line in file
				// break up line by commas
				while (st.hasMoreTokens()) {
					// the first line holds the keys
					if (row == 0) {
						if (keys == null)
							keys = new String[size];
						keys[col] = st.nextToken();
					} else {
						values[col] = st.nextToken();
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
			bufRdr.close();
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
