package ucl.cities.dataLoad;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;

/**
 * 
 * Class to read a csv file line by line.
 * The first line is kept apart from the other lines.
 */


public class CSVReader {
	/**
	 * list that stores
	 * first line of file
	 */
	List<String> titleLine = new ArrayList<String>();
	/**
	 * Map of all lines
	 * other then the first line
	 */
	Map <Integer,String> otherLines = new HashMap<Integer,String>();


	/**
	 * Parse each line.
	 * The first line stored in titleLine
	 * other lines stored in otherLines
	 * 
	 * @param lines
	 */
	public void parseLines(List<String> lines){

		// Line 0 goes to titleLine and the rest to otherLines, keyed by line index from 1.
		// Repeated calls add further title lines and overwrite keys.
		Iterator<String> ic = lines.iterator();
		int i=0;
		
		while (ic.hasNext()) {

			String line = ic.next();
			if(i==0){
				
				titleLine.add(line);
			}
			else{
				
				otherLines.put(i, line);
			}
			//increment
			i++;
		}
	}

	/**
	 * Open the file
	 * @param file
	 */
	@SuppressWarnings("unchecked")
	public void openFiles(File file) {
		System.out.println(file.getName());
		
		try{
			// This reads with the platform default charset. On failure the error is printed and
			// earlier contents are left as they were.
			List<String> lines = FileUtils.readLines(file);
			parseLines(lines);
			
		}catch ( IOException e ) {
			e.printStackTrace();
		}

	}


	public void readData(String file) {
		
		openFiles(new File(file));
				
	}

	

	public List<String> getTitleLine() {
		return titleLine;
	}


	public void setTitleLine(List<String> titleLine) {
		this.titleLine = titleLine;
	}


	public Map<Integer,String> getOtherLines() {
		return otherLines;
	}


	public void setOtherLines(Map<Integer,String> otherLines) {
		this.otherLines = otherLines;
	}
	
}
