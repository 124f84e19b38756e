/*
 * Checks DistanceMeasure on a 3-4-5 slope and on a small canal network of three points. Low is at
 * height 0 and high at height 4, three units apart on the ground, so each measure has a value that
 * can be checked by hand.
 */
package ucl.cities.utilities;

import static org.junit.Assert.*;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.Point;

import org.junit.Test;

import repast.simphony.context.Context;
import repast.simphony.context.space.graph.NetworkFactoryFinder;
import repast.simphony.engine.environment.*;
import repast.simphony.space.graph.Network;
import ucl.cities.entities.*;

public class DistanceMeasureTest {

	@Test
	public void terrainMeasuresOfARiseOf4OverARunOf3() {
		GeometryFactory gf = new GeometryFactory();
		Point p0 = gf.createPoint(new Coordinate(0, 0)), p3 = gf.createPoint(new Coordinate(3, 0));
		Location low = new Location(0, 0, 0), high = new Location(3, 0, 4);
		// sqrt(3² + 4²) = 5 along the slope.
		assertEquals(5, DistanceMeasure.calculateDistance(p0, p3, low, high), 1e-9);
		assertEquals(3, DistanceMeasure.calculate2DDistance(p0, p3), 1e-9);
		// 80 is the rise 4 over the slope length 5, times 100; over the run 3 it would be 133.
		assertEquals(80, DistanceMeasure.percentGrade(p0, p3, low, high), 1e-9);
		assertEquals(-80, DistanceMeasure.percentGrade(p0, p3, high, low), 1e-9);
		assertEquals(Math.toDegrees(Math.atan(0.8)), DistanceMeasure.degreeSlopeCalculation(p0, p3, low, high), 1e-9);

		CanalEdge<Location> e = new CanalEdge<Location>(low, high);
		DistanceMeasure.notDonkeyEnergy(p0, p3, low, high, e);
		// Going up from low to high costs 1.5 × 5 = 7.5, while the reverse weight keeps the flat
		// 5; swapping the ends swaps the two.
		assertEquals(7.5, e.getWeight(), 1e-9);
		assertEquals(5, e.getrWeight(), 1e-9);
		DistanceMeasure.notDonkeyEnergy(p0, p3, high, low, e);
		assertEquals(5, e.getWeight(), 1e-9);
		assertEquals(7.5, e.getrWeight(), 1e-9);

		// a grade above 9 draws the move cost from 30 to 40
		double energy = DistanceMeasure.calculateDonkeyEnergy(p0, p3, low, high), k = 5 / Math.sin(0.8);
		assertTrue(energy >= 1 + k * (30 - 0.97) && energy <= 1 + k * (40 - 0.97));
		assertEquals(1, DistanceMeasure.calculateDonkeyEnergy(p0, p3, low, low), 0); // flat ground
	}

	@Test
	public void distanceBetweenCitiesRunsBetweenTheirRoadPoints() {
		Context<Object> ctx = new Context<Object>("x");
		RunState.init(new RunInfo(1)).setMasterContext(ctx);
		Network<Object> n = NetworkFactoryFinder.createNetworkFactory(null).createNetwork("Canals", ctx, false);
		Location a = new Location(), b = new Location(), c = new Location();
		// Forward and reverse weights of a-b, b-c and a-c, in that order.
		double[][] w = { { 10, 15 }, { 20, 20 }, { 40, 40 } };
		Location[][] ends = { { a, b }, { b, c }, { a, c } };
		for (int i = 0; i < 3; i++) {
			CanalEdge<Object> e = new CanalEdge<Object>(ends[i][0], ends[i][1]);
			e.setWeight(w[i][0]);
			e.setrWeight(w[i][1]);
			n.addEdge(e);
		}
		City c1 = new City(), c2 = new City();
		c1.setRoadPointLocation(a);
		c2.setRoadPointLocation(c);
		// From a to c, going via b costs 10 + 20 = 30, below the direct 40, so the path has two
		// edges.
		assertEquals(30, DistanceMeasure.measureDistanceBetweenCities(c1, c2), 1e-9);
		assertEquals(2, DistanceMeasure.path.size());
		// From c to a: 20 back along b-c, then 15 back along a-b, 35 in all.
		assertEquals(35, DistanceMeasure.measureDistanceBetweenCities(c2, c1), 1e-9); // uphill way back
	}
}
