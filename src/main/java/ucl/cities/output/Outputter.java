/*
 * Appends one CSV row per call for a city to ModelOutput<runNumber>.csv under ../Cities/output:
 * tick, original coordinates, name, flow, size and population. Each write reads back the whole
 * file, drops its title line, adds the new rows, and writes everything out again with the title
 * first.
 */
package ucl.cities.output;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;

import repast.simphony.engine.environment.RunEnvironment;

import ucl.cities.entities.City;

/**
 * 
 * City outputter to write to a CSV file.
 * 
 * Sets out the naming of the output file.
 * 
 * 
 *
 *
 */

public class Outputter {
	
	public static int runNumber = 0; 
	public static Boolean started = false;
	static String seperator = ",";
	static String fileName = ".."+File.separator+"Cities"+File.separator+"output"+File.separator+"ModelOutput";
	static String titleLine = "Tick,X,Y,Name,Flow,Size,Population";
	static String fieldLine	= "Tick,X,Y,Name,Flow,Size,Population";

	public static void doOutput(City city){
		List<String> output = new ArrayList<String>();
		String tick = Double.toString(RunEnvironment.getInstance().getCurrentSchedule().getTickCount());
		String x = Double.toString(city.getOrigX());
		String y = Double.toString(city.getOrigY());
		String name = city.name;
		double flow = city.flowValue;
		double size = city.size;
		int population = city.population;
		
		
		// Only the part of the name before the first comma is kept, so "A, B" becomes "A" and the
		// row keeps its column count.
		if (name.contains(",")) {
			name = name.split(",")[0];
		}
		
		String line = tick+seperator+x+seperator+y+seperator+name+seperator+flow+seperator+size+seperator+population;
		output.add(line);
		writeData(output);
		
	}
	
	public static void writeData(List<String> lines) {
		List<String> oldLines = null;
		double tick = RunEnvironment.getInstance().getCurrentSchedule().getTickCount();
		// The static started flag means the old file is deleted only on the first tick-0 write in
		// this JVM, not once for each city.
		if (tick==0 && !started) {
			// reset
			new File(fileName+runNumber+".csv").delete();
			started = true;
		}
		// When the tick is negative the old rows are not read back, so the file is rewritten with
		// only the title and the new rows.
		if (new File(fileName+runNumber+".csv").exists() && tick>=0) {
			try {
				oldLines = FileUtils.readLines(new File(fileName+runNumber+".csv"));
				oldLines.remove(0); // to cope with adding the title line
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (oldLines != null) {
			oldLines.addAll(lines);
			lines = oldLines;
		}	
		try {
			// add in the title line
			lines.add(0, titleLine);
			FileUtils.writeLines(new File(fileName+runNumber+".csv"), lines);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	

}
