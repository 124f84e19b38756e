/*
 * Runs the shipped scenario once in batch mode before any test, then checks the finished run from
 * two sides: the live master context, whose City agents and Canals and Flow networks stay
 * reachable through the static fields, and the files the run left in the output folder. Each test
 * compares one output (the per-tick CSV, the ten-tick shapefiles, the Pajek network or the results
 * extract) against values read from that same context. The tests index the city list as Kish first
 * and the unnamed city 106 last, which matches the row order of every output.
 */
package ucl.cities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vividsolutions.jts.geom.Point;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.junit.BeforeClass;
import org.junit.Test;

import repast.simphony.batch.BatchMain;
import repast.simphony.context.Context;
import repast.simphony.engine.environment.RunState;
import repast.simphony.space.graph.Network;
import repast.simphony.space.graph.RepastEdge;

import ucl.cities.dataLoad.ShapeFileLoader;
import ucl.cities.entities.City;
import ucl.cities.output.DBFReadWrite;

/**
 * The batch run of the shipped scenario, as run 1, and what it writes.
 */
public class BatchRunTest {

	/**
	 * Relative to the working directory: the run's files are looked for in an output folder under
	 * a sibling folder named Cities.
	 */
	static final String OUT = "../Cities/output/";
	/**
	 * Captured once at setup, so a later BatchMain.load in a test does not change what this field
	 * refers to.
	 */
	static Context context;
	static List<City> cities = new ArrayList<City>();

	@BeforeClass
	public static void run() throws Exception {
		// The first argument is the scenario folder and the second overrides the scenarioData
		// parameter; the tests read the final files and context only after main returns.
		BatchMain.main(new String[] { "../../Cities.rs", "scenarioData=../../data/cities.shp" });
		context = RunState.getInstance().getMasterContext();
		// Kept in context order, which the tests treat as the row order of every output file.
		for (Object c : context.getObjects(City.class)) cities.add((City) c);
	}

	/**
	 * The population of city i in the ModelOutput row of tick 120, before it is shared out anew.
	 */
	static int population120(int i) throws Exception {
		List<String> rows = FileUtils.readLines(new File(OUT + "ModelOutput1.csv"));
		// With 727 rows, the last six (indices 721 to 726) hold tick 120, one per city in order;
		// column 6 is Population, so i = 0 reads row 721.
		return Integer.parseInt(rows.get(rows.size() - 6 + i).split(",")[6]);
	}

	static Network network(String name) {
		return (Network) context.getProjection(name);
	}

	/**
	 * Keeps only edges whose target is c, so flow that c sends out is left out of the sum.
	 */
	static double inflow(City c) {
		double sum = 0;
		for (Object o : network("Flow").getEdges(c)) {
			RepastEdge e = (RepastEdge) o;
			if (e.getTarget() == c) sum += e.getWeight();
		}
		return sum;
	}

	@Test
	public void buildJoinsEveryPairOfCitiesByCanalsWeightedByDonkeysOrTerrain() throws Exception {
		assertEquals(6, cities.size());
		Network canals = network("Canals");
		City kish = cities.get(0), nippur = cities.get(1);
		// About 75208: the three-dimensional distance between Kish at (462500, 3601000, height
		// 120) and Nippur at (522000, 3555000, height 95).
		double d = Math.sqrt(Math.pow(522000 - 462500, 2) + Math.pow(3555000 - 3601000, 2) + Math.pow(95 - 120, 2));
		RepastEdge e = canals.getEdge(kish, nippur);
		// Kish lies higher than Nippur: uphill costs 1.5 times
		assertEquals(e.getSource() == kish ? d : 1.5 * d, e.getWeight(), 1e-6);
		// A second context, built from the same scenario with donkeys=true and kept apart from the
		// shared one.
		Context donkeys = BatchMain.load(new File("../../Cities.rs"), "scenarioData=../../data/cities.shp", "donkeys=true");
		Network dc = (Network) donkeys.getProjection("Canals");
		List<City> dCities = new ArrayList<City>();
		for (Object c : donkeys.getObjects(City.class)) dCities.add((City) c);
		for (City a : dCities) {
			for (City b : dCities) {
				// Expects an edge for each ordered pair of the six cities, 30 checks in all.
				if (a != b) assertTrue(dc.getEdge(a, b) != null);
			}
		}
		assertEquals(75.2, dc.getEdge(dCities.get(0), dCities.get(1)).getWeight(), 1e-9);
	}

	@Test
	public void eachTickWritesARowPerCityAndClearsFlowsBeforeAnyAreSent() throws Exception {
		List<String> rows = FileUtils.readLines(new File(OUT + "ModelOutput1.csv"));
		assertEquals("Tick,X,Y,Name,Flow,Size,Population", rows.get(0));
		// A header plus six rows for each of ticks 0 to 120 inclusive: 1 + 6 × 121 = 727.
		assertEquals(1 + 6 * 121, rows.size());
		// Kish's tick-0 row shows flow 0.0, since nothing has been sent before the first row is
		// written.
		assertTrue(rows.get(1).startsWith("0.0,462500.0,3601000.0,Kish,0.0,"));
		City last = cities.get(5);
		// The sixth city is named by its number, 106; its flow and size are matched through Java's
		// default double-to-string form.
		assertTrue(rows.get(rows.size() - 1).startsWith("120.0,605000.0,3426000.0,106," + last.getFlowValue() + "," + last.getSize()));
		for (City c : cities) {
			// The tolerance scales with the flow, so a city whose flow is 0 must match its summed
			// inflow exactly.
			assertEquals(inflow(c), c.getFlowValue(), 1e-6 * c.getFlowValue());
		}
	}

	@Test
	public void everyTenTicksShapefilesHoldTheCitiesCanalsAndConnections() throws Exception {
		// Ticks 10, 20, up to 120 give twelve snapshots of three shapefiles with three parts each,
		// 108 files; only the city and connection names carry the run suffix _1.
		for (int t = 10; t <= 120; t += 10) {
			for (String f : new String[] { "CityOutputcities" + t + ".0_1", "CanalsOutputcanals" + t + ".0", "ConnectionOutput" + t + ".0_1" }) {
				for (String ext : new String[] { ".shp", ".shx", ".dbf" }) {
					assertTrue(f + ext, new File(OUT + f + ext).exists());
				}
			}
		}
		// The one-argument shpLoader gives one map per feature in file order, which must follow
		// city order.
		List<Map<String, Object>> rows = ShapeFileLoader.shpLoader(new File(OUT + "CityOutputcities120.0_1.shp"));
		assertEquals(6, rows.size());
		for (int i = 0; i < 6; i++) {
			City c = cities.get(i);
			Map<String, Object> r = rows.get(i);
			assertEquals(c.getOrigX(), ((Point) r.get("the_geom")).getX(), 1e-9);
			assertEquals(c.getName(), r.get("Name"));
			// Compared within 1e-6 because the .dbf keeps doubles to 8 decimals; Population comes
			// back as a Long, the type that a numeric field without decimals is read as.
			assertEquals(c.getSize(), (Double) r.get("Size"), 1e-6);
			assertEquals(population120(i), ((Long) r.get("Population")).intValue());
		}
		List<Map<String, Object>> canals = ShapeFileLoader.shpLoader(new File(OUT + "CanalsOutputcanals120.0.shp"));
		List<RepastEdge> edges = new ArrayList<RepastEdge>();
		for (Object e : network("Canals").getEdges()) edges.add((RepastEdge) e);
		// One canal record per network edge, in the order in which the network iterates its edges.
		assertEquals(edges.size(), canals.size());
		for (int i = 0; i < edges.size(); i++) {
			assertEquals(edges.get(i).getWeight(), (Double) canals.get(i).get("Weight"), 1e-6);
			assertEquals(((ucl.cities.entities.CanalEdge) edges.get(i)).getUsed(), (Double) canals.get(i).get("Count"), 1e-6);
		}
		assertTrue(ShapeFileLoader.shpLoader(new File(OUT + "ConnectionOutput120.0_1.shp")).size() > 0);
	}

	@Test
	public void theEndWritesTheFlowNetworkAsPajek() throws Exception {
		List<String> lines = FileUtils.readLines(new File(OUT + "PajekOutput1.net"));
		// Vertices are numbered from 1 in city order, so vertex 6 is city 106.
		assertEquals("*Vertices 6", lines.get(0));
		assertEquals("1 \"Kish\"", lines.get(1));
		assertEquals("6 \"106\"", lines.get(6));
		assertEquals("*Arcs", lines.get(7));
		// The header, six vertices and *Arcs, then 30 arcs: one for each ordered pair of distinct
		// cities.
		assertEquals(8 + 30, lines.size());
		for (String arc : lines.subList(8, lines.size())) {
			String[] p = arc.split(" ");
			City s = cities.get(Integer.parseInt(p[0]) - 1), t = cities.get(Integer.parseInt(p[1]) - 1);
			// An arc line gives source, target and weight; the exact match (delta 0) needs the
			// weight written at full double precision.
			assertEquals(network("Flow").getEdge(s, t).getWeight(), Double.parseDouble(p[2]), 0);
		}
	}

	@Test
	public void resultsExtractWritesThePopulationsOfTick120() throws Exception {
		// Run here, after the batch run, with no arguments.
		DBFReadWrite.main(new String[0]);
		List<String> lines = FileUtils.readLines(new File(OUT + "results.csv"));
		assertEquals("Population", lines.get(0));
		assertEquals(7, lines.size());
		for (int i = 0; i < 6; i++) {
			// Each value must equal exactly the population in that city's tick-120 row of
			// ModelOutput1.csv.
			assertEquals(population120(i), Double.parseDouble(lines.get(i + 1)), 0);
		}
	}
}
