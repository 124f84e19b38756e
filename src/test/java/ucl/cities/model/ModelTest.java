/*
 * Builds the six-city scenario into a fresh context for each test, with any extra parameter
 * overrides. Each test then calls one model method on the built cities and checks its formula:
 * Wilson flows against A* canal distances, outgoing flow totals, the size update and the volume of
 * flow.
 */
package ucl.cities.model;

import static org.junit.Assert.*;

import java.io.File;
import java.util.*;

import org.junit.Test;

import repast.simphony.context.Context;
import repast.simphony.engine.environment.*;
import repast.simphony.engine.schedule.Schedule;
import repast.simphony.parameter.Parameters;
import repast.simphony.space.graph.*;
import ucl.cities.context.CitiesContextBuilder;
import ucl.cities.entities.City;
import ucl.cities.utilities.AstarShortestPath;

public class ModelTest {
	Context<Object> ctx = new Context<Object>("x");
	CitiesContextBuilder b = new CitiesContextBuilder();
	List<City> cities = CitiesContextBuilder.cities;

	private void build(String... more) throws Exception {
		// Overrides come first and scenarioData is added last.
		List<String> o = new ArrayList<String>(Arrays.asList(more));
		o.add("scenarioData=../../data/cities.shp");
		RunEnvironment.init(new Schedule(),
				new Parameters(new File("../../Cities.rs/parameters.xml"), o.toArray(new String[0])));
		RunState.init(new RunInfo(1)).setMasterContext(ctx);
		b.build(ctx);
	}

	@Test
	public void wilsonFlowsAreDampedByTheCanalDistanceBetweenRoadPoints() throws Exception {
		build();
		for (City c : cities) {
			c.setModel(new WilsonAgentModel());
			b.determineRoadPoint(c);
			// every city is an end of the canal edges, so the nearest end is the city itself
			assertSame(c.getName(), c, c.getRoadPointLocation());
		}
		City kish = cities.get(0);
		kish.getModel().flow(kish);
		for (City c2 : cities) {
			AstarShortestPath p = new AstarShortestPath((Network) ctx.getProjection("Canals"));
			p.getPath(kish, c2);
			double d = c2 == kish ? 10 : p.getLeastCost(); // a city's distance to itself is 0.001 units
			RepastEdge e = ((WilsonAgentModel) kish.getModel()).getFlowEdges().get("Kish-" + c2.getName());
			// For example, a road distance of 10000 damps the product by e^-1, about 0.368; the
			// edge keeps the log10 of the damped value.
			assertEquals(Math.log10(kish.getPopulation() * c2.getSize() * Math.exp(-d / 10000)), e.getWeight(), 1e-9);
			// Undoing the log10 gives back the damped product, which is expected as c2's flow
			// value.
			assertEquals(Math.pow(10, e.getWeight()), c2.getFlowValue(), 1e-9 * c2.getFlowValue()); // the raw flow
		}
	}

	@Test
	public void newWilsonFlowsFromACityAddUpToItsPopulation() throws Exception {
		build();
		Network flow = (Network) ctx.getProjection("Flow");
		for (City c : cities) {
			// Each city's beta is half its id.
			c.setBeta(c.getId() / 2.0);
		}
		for (City c : new ArrayList<City>(cities)) {
			c.getModel().flow(c);
			double sum = 0;
			for (Object o : flow.getEdges(c)) {
				RepastEdge e = (RepastEdge) o;
				// Only edges leaving c count toward its total.
				sum += e.getSource() == c ? e.getWeight() : 0;
			}
			assertEquals(c.getName(), c.getPopulation(), sum, 1e-6);
		}
	}

	@Test
	public void calculateSizeFollowsEpsilon1AndTheWholeConstant() throws Exception {
		build("epsilon1=0.5", "constant=2.7");
		City c = cities.get(0);
		c.setSize(10);
		c.setFlowValue(14);
		c.getModel().calculateSize(c);
		// 10 + 0.5 × (14 − 20) = 7.
		assertEquals(10 + 0.5 * (14 - 2 * 10), c.getSize(), 1e-9);
	}

	@Test
	public void volumeOfFlowIsTheSizeOverTheCitysOwnTotal() throws Exception {
		build();
		for (City c : new ArrayList<City>(cities)) {
			NewWilsonModel m = (NewWilsonModel) c.getModel();
			m.findVolumeofFlow(c);
			// The number of cities times the city's own size, over the model's totalSize for it:
			// for example, 6 × 2 / 12 = 1.
			assertEquals(c.getName(), cities.size() * c.getSize() / m.totalSize(c), c.getVolumeFromI(), 1e-9);
		}
	}
}
