/*
 * Writes a one-point shapefile into a temporary folder and reads it back through ShapeFileLoader.
 * It is read first as a feature collection of the named type, then turned into a map from
 * attribute name to value.
 */
package ucl.cities.dataLoad;

import static org.junit.Assert.*;

import com.vividsolutions.jts.geom.*;

import java.io.File;
import java.util.Map;

import org.geotools.data.DataUtilities;
import org.geotools.feature.*;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

import ucl.cities.output.ShapefileWriter;

public class ShapeFileLoaderTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void readsFeaturesAndParsesThemToMaps() throws Exception {
		FeatureType t = DataUtilities.createType("pts", "geom:Point,Z2:java.lang.Long,NAME:java.lang.String");
		FeatureCollection fc = FeatureCollections.newCollection();
		fc.add(t.create(new Object[] { new GeometryFactory().createPoint(new Coordinate(1, 2)), 5L, "Lock" }));
		File f = new File(tmp.getRoot(), "pts.shp");
		new ShapefileWriter().write(f, fc, t);

		FeatureCollection read = ShapeFileLoader.shpLoader(f, "pts");
		assertEquals(1, read.size());
		DefaultFeature df = (DefaultFeature) read.iterator().next();
		Map m = ShapeFileLoader.parseFeature(df, df.getFeatureType().getAttributeTypes());
		// The geometry comes back under the_geom, whatever name it was written with.
		assertEquals(new Coordinate(1, 2), ((Point) m.get("the_geom")).getCoordinate());
		// A whole-number .dbf field is read back as a Long.
		assertEquals(5L, m.get("Z2"));
		assertEquals("Lock", m.get("NAME"));
		// A missing file is expected to give null, not an exception.
		assertNull(ShapeFileLoader.shpLoader(new File(tmp.getRoot(), "none.shp"), "none"));
	}
}
