/*
 * Checks A* and Dijkstra on one small undirected canal network, where an edge costs its weight one
 * way and its rWeight the other. From a, d can be reached via b for 2, directly for 5, or via c
 * for 6. e and f form a separate piece, so f cannot be reached from a.
 */
package ucl.cities.utilities;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

import repast.simphony.context.Context;
import repast.simphony.context.space.graph.NetworkFactoryFinder;
import repast.simphony.space.graph.Network;
import ucl.cities.entities.CanalEdge;
import ucl.cities.entities.Location;

public class ShortestPathTest {

	/**
	 * Sets both directions to the same cost, so the edge costs w whichever way it is walked.
	 */
	private CanalEdge<Location> edge(Network<Location> n, Location s, Location t, double w) {
		CanalEdge<Location> e = new CanalEdge<Location>(s, t);
		e.setWeight(w);
		e.setrWeight(w);
		n.addEdge(e);
		return e;
	}

	@Test
	public void cheapestPathItsCostAndAnUnreachableTarget() {
		Network<Location> n = NetworkFactoryFinder.createNetworkFactory(null)
				.createNetwork("Canals", new Context<Location>("x"), false);
		Location a = new Location(0, 0, 0), b = new Location(1, 0, 0), c = new Location(0, 1, 0);
		Location d = new Location(2, 0, 0), e = new Location(9, 9, 0), f = new Location(9, 8, 0);
		CanalEdge<Location> ab = edge(n, a, b, 1), db = edge(n, d, b, 1); // db is walked from b to d
		edge(n, a, c, 1);
		edge(n, c, d, 5);
		CanalEdge<Location> ad = edge(n, a, d, 5);
		edge(n, e, f, 1);

		AstarShortestPath as = new AstarShortestPath(n);
		assertEquals(Arrays.asList(ab, db), as.getPath(a, d));
		assertEquals(2, as.getLeastCost(), 1e-9);
		assertTrue(as.getPath(a, f).isEmpty());
		assertEquals(Double.POSITIVE_INFINITY, as.getLeastCost(), 0);

		DijkstraShortestPath ds = new DijkstraShortestPath(n);
		assertEquals(Arrays.asList(ab, db), ds.getPath(a, d));
		assertEquals(2, ds.getLeastCost(), 1e-9);
		assertTrue(ds.getPath(a, f).isEmpty());
		assertEquals(Double.POSITIVE_INFINITY, ds.getLeastCost(), 0);
		// Now a-b-d costs 1 + 10 = 11, so the direct edge at 5 wins over a-c-d at 6.
		db.setrWeight(10); // from b to d now costs 10
		assertEquals(Arrays.asList(ad), ds.getPath(a, d));
		assertEquals(5, ds.getLeastCost(), 1e-9);
	}
}
