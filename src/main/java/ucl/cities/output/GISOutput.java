package ucl.cities.output;

/**
 * Interface to support the implementation of shape file
 * writing/reading.
 *
 */

public interface GISOutput <T> {
	
	/**
	 * Works on an item of the generic type T.
	 */
	public void initiateCalculation(T c);
	public double getVolume();
	public void writeShapefile(String ff) throws Exception;
	public void writeOutput(String string);

}
