/*
 * Reads an ESRI shapefile through a GeoTools ShapefileDataStore, using only the first feature type
 * in the store. The list form turns each feature into a map from attribute name to value; the
 * other form hands back the feature collection itself. parseFeature builds the same kind of map
 * for one SimpleFeature from a given attribute type array. Read errors are printed, and the caller
 * gets an empty or partial list, or null.
 */
package ucl.cities.dataLoad;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import org.geotools.data.FeatureSource;
import org.geotools.data.shapefile.ShapefileDataStore;
import org.geotools.feature.AttributeType;
import org.geotools.feature.DefaultFeature;
import org.geotools.feature.FeatureCollection;
import org.opengis.feature.simple.SimpleFeature;

/**
 * shapefile loading tools.
 */
public class ShapeFileLoader {

	/**
	 * loads every feature of a shapefile as a map of attribute name to
	 * attribute value.
	 * 
	 * @param f
	 * @return
	 */
	public static List<Map<String, Object>> shpLoader(File f) {
		List<Map<String, Object>> features = new ArrayList<Map<String, Object>>();
		// Filled for one feature, added to the list, then replaced, so each feature keeps its own
		// map.
		Map<String, Object> data = new HashMap<String, Object>();
		
		URL shapeURL = null;

		try {
			shapeURL = f.toURI().toURL();

			ShapefileDataStore store = new ShapefileDataStore(shapeURL);
			AttributeType[] at = store.getSchema().getAttributeTypes();
			FeatureSource source;
			// Only the first type name is read; a shapefile normally holds one.
			String name = store.getTypeNames()[0];
			source = store.getFeatureSource(name);
			FeatureCollection fsShape = source.getFeatures();
			Iterator<DefaultFeature> reader = fsShape.iterator();
			while (reader.hasNext()) {
				DefaultFeature feature = reader.next();
				AttributeType atT;

				// Values are read by position, so the i-th schema attribute name pairs with the
				// i-th feature value.
				for(int i = 0; i< at.length; i++){
					 atT = at[i];
					
					 data.put(atT.getName(), feature.getAttribute(i));
					 
				}
				features.add(data);
				data  = new HashMap<String, Object>();
			}

		} catch (MalformedURLException e) {
			System.out.println("Cannot find shape file");
		} catch (IOException e) {
			System.out.println("Features not found");
		} catch (NoSuchElementException e) {
			e.printStackTrace();
		}
		// After a failure, the features gathered before the error are still returned.
		return features;

	}
	
	public static FeatureCollection shpLoader(File f, String type) {
		FeatureCollection fc = null;
		URL shapeURL = null;
		
		try{
		shapeURL = f.toURI().toURL();
		
		
		ShapefileDataStore store = new ShapefileDataStore(shapeURL);
		
		FeatureSource source;
		String name = store.getTypeNames()[0];
		source = store.getFeatureSource(name);
		// Stays null if the URL or store cannot be read, so callers must check for null.
		fc = source.getFeatures();
		


		} catch (MalformedURLException e) {
			System.out.println("Cannot find shape file");
		} catch (IOException e) {
			System.out.println("Features not found");
		}
		return fc;
	}

	
	public static Map parseFeature(SimpleFeature f, AttributeType[] at) {
		Map<String, Object> data = new HashMap<String, Object>();

		for (int i = 0; i < at.length; i++) {

			// Keys come from at, so at must list attributes in the feature's own order.
			data.put(at[i].getName(), f.get(i));
		}
		return data;
	}
}
