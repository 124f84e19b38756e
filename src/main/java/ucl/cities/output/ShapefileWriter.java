package ucl.cities.output;

import java.io.File;
import java.io.IOException;

import org.geotools.data.FeatureStore;
import org.geotools.data.shapefile.ShapefileDataStore;
import org.geotools.feature.FeatureCollection;
import org.geotools.feature.FeatureType;

/**
 * Writes a feature collection as a shapefile (.shp, .shx and .dbf side by side).
 */
public class ShapefileWriter {

	/**
	 * Writes the features to shpFile, replacing the files if they exist. Errors are printed, not
	 * thrown.
	 * 
	 * @param shpFile the .shp file; the .shx and .dbf get the same base name.
	 * @param collection the features, made with featureType.
	 * @param featureType the schema: one Point or MultiLineString attribute and the .dbf fields.
	 */
	public void write(File shpFile, FeatureCollection collection, FeatureType featureType) {
		try {
			ShapefileDataStore store = new ShapefileDataStore(shpFile.toURI().toURL());
			store.createSchema(featureType);
			String name = store.getTypeNames()[0];
			FeatureStore featureStore = (FeatureStore) store.getFeatureSource(name);
			featureStore.addFeatures(collection);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
