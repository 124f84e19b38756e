package ucl.cities.model;

import ucl.cities.entities.City;

/**
* Interface for the City Models
*
*/

public interface Model {
	
	/**
	 * Each call handles the single city it is given.
	 */
	public void step(City c);
	public void flow(City c);
	public void calculateSize(City c);
}
