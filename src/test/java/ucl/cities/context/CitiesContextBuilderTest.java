/*
 * Builds a fresh context before each test from the shipped parameters file, with scenarioData
 * pointing at the six-city data. It then checks three parts of CitiesContextBuilder: how cities
 * are named, how a canal edge is weighted from city heights, and how canal points are read. For
 * the last two tests, shapefiles are written into a JUnit temporary folder with ShapefileWriter
 * and read back through the builder's own load methods.
 */
package ucl.cities.context;

import static org.junit.Assert.*;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.GeometryFactory;

import java.io.File;
import java.util.*;

import org.geotools.data.DataUtilities;
import org.geotools.feature.*;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

import repast.simphony.context.Context;
import repast.simphony.engine.environment.*;
import repast.simphony.engine.schedule.Schedule;
import repast.simphony.parameter.Parameters;
import ucl.cities.entities.*;
import ucl.cities.output.ShapefileWriter;

public class CitiesContextBuilderTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	Context<Object> ctx = new Context<Object>("x");
	CitiesContextBuilder b = new CitiesContextBuilder();

	@Before
	public void build() throws Exception {
		RunEnvironment.init(new Schedule(),
				new Parameters(new File("../../Cities.rs/parameters.xml"), "scenarioData=../../data/cities.shp"));
		// Registers run 1 with ctx as its master context before build runs.
		RunState.init(new RunInfo(1)).setMasterContext(ctx);
		b.build(ctx);
	}

	@Test
	public void namesACityWithoutNameByItsNumber() {
		List<String> names = new ArrayList<String>();
		for (City c : CitiesContextBuilder.cities) {
			names.add(c.getName());
		}
		// Five cities carry names; the sixth has none and is expected to take its number, 106.
		assertEquals(Arrays.asList("Kish", "Nippur", "Umma", "Uruk", "Lagash", "106"), names);
	}

	@Test
	public void joinsCitiesWithoutPointAttributesByTerrain() throws Exception {
		FeatureType t = DataUtilities.createType("c", "geom:Point,cat:java.lang.Long,NUMBER:java.lang.Long,NAME:java.lang.String,"
				+ "alpha:java.lang.Double,Z:java.lang.Double,Population:java.lang.Double,Size:java.lang.Double,Size2:java.lang.Double,externalFL:java.lang.Double");
		FeatureCollection fc = FeatureCollections.newCollection();
		GeometryFactory gf = new GeometryFactory();
		for (long i = 1; i <= 2; i++) {
			// Values follow the spec order: C1 sits at x 400003 with height 4, and C2 at x 400006
			// with height 8.
			fc.add(t.create(new Object[] { gf.createPoint(new Coordinate(400000 + 3 * i, 3600000)), i, i, "C" + i, 1.0, 4.0 * i, 10.0, 1.0, 1.0, 1.0 }));
		}
		File f = new File(tmp.getRoot(), "c.shp");
		new ShapefileWriter().write(f, fc, t);
		b.loadCities(ctx, f.getPath());
		b.loadCanals();
		City c1 = CitiesContextBuilder.cities.get(0), c2 = CitiesContextBuilder.cities.get(1);
		// A run of 3 and a rise of 4 give 5; going from C1 to C2 climbs, and uphill costs 1.5
		// times, so 7.5.
		assertEquals(7.5, ((repast.simphony.space.graph.Network) ctx.getProjection("Canals")).getEdge(c1, c2).getWeight(), 1e-9);
	}

	@Test
	public void loadsCanalPointsKeyedByRoundedCoordinates() throws Exception {
		FeatureType t = DataUtilities.createType("pts", "geom:Point,Z2:java.lang.Long,NAME:java.lang.String");
		FeatureCollection fc = FeatureCollections.newCollection();
		GeometryFactory gf = new GeometryFactory();
		fc.add(t.create(new Object[] { gf.createPoint(new Coordinate(412345.6, 3701234.4)), 7L, "Lock" }));
		// A null name is written as a blank .dbf value and must come back as null.
		fc.add(t.create(new Object[] { gf.createPoint(new Coordinate(500000, 3600000)), 3L, null }));
		File f = new File(tmp.getRoot(), "pts.shp");
		new ShapefileWriter().write(f, fc, t);

		b.loadCanalPts(ctx, f.getPath());
		assertEquals(2, b.canalPtsData.size());
		// Keys are x and y rounded to whole numbers and joined as doubles: 412345.6 and 3701234.4
		// give "412346.0,3701234.0".
		Location l = (Location) b.canalPtsData.get("412346.0,3701234.0");
		assertEquals("Lock", l.getName());
		// The Z2 field becomes the height.
		assertEquals(7, l.getZ(), 0);
		// The projected point keeps the unrounded coordinate.
		assertEquals(412345.6, l.point.getX(), 1e-6);
		assertEquals(33.45, l.getX(), 0.01); // latitude
		assertEquals(44.06, l.getY(), 0.01); // longitude
		assertNull(((Location) b.canalPtsData.get("500000.0,3600000.0")).getName());
		List<Object> agents = new ArrayList<Object>();
		for (Object o : ctx.getObjects(Location.class)) {
			agents.add(o);
		}
		// Each canal point is also added to the context as an agent.
		assertTrue(agents.contains(l));
	}
}
