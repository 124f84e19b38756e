package ucl.cities.output;

import com.linuxense.javadbf.DBFException;
import com.linuxense.javadbf.DBFField;
import com.linuxense.javadbf.DBFReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

/**
* Read the output data from a dBase file.
*
*/

public class DBFReadWrite {
	
	/**
	 * Extract all of the attributes of a named field in the files.
	 * Reads a shapefile.dbf file, finds the column Matching "match" and compiles all rows for 
	 * that column in the database.
	 * @param file the name of the dBase file
	 * @param match the name of the values to be extracted.
	 * @return the values of the matching column, one per row.
	 */
	public List<Object> readDBF(String file, String match){
		
		// Failures below are only printed, and the method carries on with whatever it has.
		InputStream inputStream = null;
		try {
			inputStream = new FileInputStream(file);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}

		// Create a new DBFReader instance
		DBFReader dbf = null;
		try {
			dbf = new DBFReader(inputStream);
		} catch (DBFException e1) {
			e1.printStackTrace();
		}
		int n = 0;
		try {
			n = dbf.getFieldCount();
		} catch (DBFException e1) {
			e1.printStackTrace();
		}
		DBFField field = null;
		int i=0;
		// On a match, i stays at that column's index. With no match it ends at n, one past the
		// last column.
		for(i=0;i<n;i++) {
			try {
				field = dbf.getField(i);
				if (field.getName().equals(match)) {
					break;
				}
	
			} catch (DBFException e) {
				e.printStackTrace();
			}
		}
		Object[] nextRecord = null;
		List<Object> info = new ArrayList<Object>();
		
		try {
			// Rows are collected in file order, one value each.
			while ((nextRecord = dbf.nextRecord()) != null) {
			      info.add(nextRecord[i]);
			}
			return info;
		} catch (DBFException e) {
			e.printStackTrace();
		} finally {
			IOUtils.closeQuietly(inputStream);
		}

		return info;
	}
	
	/**
	 * Write a list of strings into a file called results.csv
	 * @param output the list of strings to be written to results.csv
	 */
	public void writeResults(List<Object> output){
		try {
			// Overwrites results.csv on each call, writing one line per element.
			FileUtils.writeLines(new File("../Cities/output/results.csv"), output);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Extract all the population results in run 1's cities shapefile of tick 120 as separate rows,
	 * and write these out as a results.csv file.
	 */
	public static void main(String[] args) {
		String file = "../Cities/output/CityOutputcities120.0_1.dbf";
		String match = "Population";
		DBFReadWrite read = new DBFReadWrite();
		List<Object> results = read.readDBF(file, match);
		// The header is inserted first so the CSV starts with the column name.
		results.add(0, "Population");
		read.writeResults(results);
		System.out.println("finished");
	}

}
