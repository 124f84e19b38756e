/*
 * Loads the shipped scenario through BatchMain.load with parameter overrides. The tests then drive
 * the schedule or the output classes directly to check the CSV rows, how population is shared out,
 * how the DAG layout is hooked to a network, and that two batch runs repeat exactly.
 */
package ucl.cities.output;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.*;

import org.junit.Test;

import repast.simphony.batch.BatchMain;
import repast.simphony.context.Context;
import repast.simphony.context.space.graph.ContextJungNetwork;
import repast.simphony.context.space.graph.NetworkFactoryFinder;
import repast.simphony.engine.environment.RunEnvironment;
import ucl.cities.context.CitiesContextBuilder;
import ucl.cities.entities.City;

public class OutputterTest {
	List<City> cities = CitiesContextBuilder.cities;

	private void load(String... more) throws Exception {
		List<String> o = new ArrayList<String>(Arrays.asList(more));
		o.add("scenarioData=../../data/cities.shp");
		BatchMain.load(new File("../../Cities.rs"), o.toArray(new String[0]));
	}

	@Test
	public void cutsANameAtItsFirstCommaAndRestartsTheFileAtTickZero() throws Exception {
		// With endTick=0 the expected output is the header and tick 0's rows alone.
		load("endTick=0");
		File out = new File("../Cities/output/ModelOutput" + Outputter.runNumber + ".csv");
		out.getParentFile().mkdirs();
		// A stale file with an extra row must be replaced, not appended to.
		Files.write(out.toPath(), Arrays.asList(Outputter.titleLine, "stale,row"));
		// Without the cut, this comma would split the row into eight fields.
		cities.get(0).setName("Kish, Sumer");
		RunEnvironment.getInstance().getCurrentSchedule().execute();
		List<String> lines = Files.readAllLines(out.toPath());
		assertEquals(Outputter.titleLine, lines.get(0));
		assertEquals(1 + cities.size(), lines.size());
		String[] kish = lines.get(1).split(",");
		assertEquals(7, kish.length);
		assertEquals("Kish", kish[3]);
	}

	@Test
	public void recalculatePopulationSharesTheTotalByFlow() throws Exception {
		load();
		int total = 0, sum = 0;
		for (City c : cities) {
			total += c.getPopulation();
			// Flows 1 to 6 add up to 21.
			c.setFlowValue(c.getId()); // flows 1..6
		}
		new CityOutputter().recalculatePopulation();
		for (City c : cities) {
			// Each city gets total × id / 21 as a whole number, hence the 0.5 tolerance.
			assertEquals(total * c.getId() / 21.0, c.getPopulation(), 0.5);
			sum += c.getPopulation();
		}
		// Each rounding is off by at most 0.5, so the six cities together may drift by 3 from the
		// total.
		assertEquals(total, sum, cities.size() / 2.0);
	}

	@Test
	public void localDagLayoutLaysOutTheNetworksGraph() {
		ContextJungNetwork<Object> flow = (ContextJungNetwork<Object>) NetworkFactoryFinder.createNetworkFactory(null)
				.createNetwork("Flow", new Context<Object>("x"), true);
		new LocalDAGLayout<Object>().setProjection(flow);
		// The layout exposes the network's graph through its static Layout field.
		assertSame(flow.getGraph(), LocalDAGLayout.Layout.getGraph());
	}

	@Test
	public void twoRunsWithTheSameParametersWriteTheSameRows() throws Exception {
		List<List<String>> outputs = new ArrayList<List<String>>();
		for (int i = 0; i < 2; i++) {
			BatchMain.main(new String[] { "../../Cities.rs", "scenarioData=../../data/cities.shp", "endTick=5" });
			// Each run's file is found through runNumber, read right after that run ends.
			outputs.add(Files.readAllLines(new File("../Cities/output/ModelOutput" + Outputter.runNumber + ".csv").toPath()));
		}
		// Ticks 0 to 5 give six rows per city: 1 + 6 × 6 = 37.
		assertEquals(1 + 6 * 6, outputs.get(0).size());
		assertEquals(outputs.get(0), outputs.get(1));
	}
}
