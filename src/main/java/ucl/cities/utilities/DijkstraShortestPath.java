package ucl.cities.utilities;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.PriorityQueue;

import repast.simphony.space.graph.Network;

import ucl.cities.entities.CanalEdge;
import ucl.cities.entities.Location;

/**
 * Dijkstra search that stores cost g and parent on the Location nodes. Each node must start with g
 * at positive infinity and no parent. resetNetwork restores that state for every node after each
 * search.
 */
public class DijkstraShortestPath {
    
    private Network network;
    private ArrayList settled;
    private PriorityQueue<Location> unsettled;
    private double leastCost;

    public DijkstraShortestPath(Network network) {
        this.network = network;
        leastCost = 0;
    }

    /**
     * Finds the shortest path between two vertices. 
     * @param source the source vertex
     * @param target the target vertex
     * @return a List of CanalEdges representing the shortest path,
     *         empty if there's no path
     */
    public ArrayList<CanalEdge>getPath(Object source, Object target) {
        ArrayList<CanalEdge> pathList = new ArrayList<CanalEdge>();
        settled = new ArrayList();
        unsettled = new PriorityQueue<Location>(11, new Comparator<Location>() {

            public int compare(Location o1, Location o2) {
                return (o1.getGn() < o2.getGn()
                        ? -1 : (o1.getGn() == o2.getGn())
						? 0 : 1);
            }
        });

        Location sourceVertex = (Location) source;
        Location targetVertex = (Location) target;
        sourceVertex.setGn(0);
        unsettled.add(sourceVertex);

        // There is no early stop at the target, so every node reachable from the source is
        // settled.
        while (!unsettled.isEmpty()) {
            Location u = unsettled.poll();
            settled.add(u);
            relax(u);
        }

        pathList = getPathList(sourceVertex, targetVertex);
        // Read before resetNetwork clears g. An unreachable target gives positive infinity, and a
        // source equal to the target gives 0.
        leastCost = targetVertex.getGn();
        resetNetwork();
        
        return pathList;
    }

    /**
     * Updates the cost and parent of every unsettled neighbour of u
     * that can be reached more cheaply through u.
     * @param u the vertex being settled
     */    
    public void relax(Location u) {

        for (Object edge0 : network.getEdges(u)) {
            CanalEdge edge = (CanalEdge) edge0;
            Location v = (Location) edge.getTarget();
            double weight = edge.getWeight();
            if (v.equals(u)) {
                if (network.isDirected()) {
                    continue;
                }
                v = (Location) edge.getSource();
                // As in the A* search, the reverse direction costs getrWeight.
                weight = edge.getrWeight();
            }

            // Settled nodes keep their cost, so no node is queued again once it has been settled.
            if (settled.contains(v)) {
                continue;
            }
            if ((u.getGn() + weight) < v.getGn()) {
                if (unsettled.contains(v)) {
                    // The node is removed before g changes because PriorityQueue does not reorder
                    // an element in place.
                    unsettled.remove(v);
                }
                v.setGn(u.getGn() + weight);
                v.setParent(u);
                unsettled.add(v);
            }
        }
        return;
    }

    /**
     * Returns an empty list when the target has no parent, which includes a target equal to the
     * source. Otherwise the list runs from source to target.
     */
    public ArrayList<CanalEdge> getPathList(Location source, Location target) {
        ArrayList<CanalEdge> list = new ArrayList();
        Location tmp = target;
        if (tmp.getParent() == null) {
            return list;
        } else {
            // The source is matched by reference while following parent links.
            while (tmp != source) {
                CanalEdge edge = (CanalEdge) network.getEdge(tmp.getParent(), tmp);
                double weight = edge.getWeight();
                if (edge.getSource().equals(tmp)) {
                    if (network.isDirected() == false) {
                        weight = edge.getWeight();
                    }
                }
                list.add(0, edge);
                tmp = tmp.getParent();
            }
            return list;
        }
    }

    public void resetNetwork() {
        Iterator<Location> i = network.getNodes().iterator();
        while (i.hasNext()) {
            Location n = i.next();
            n.setParent(null);
            n.setGn(Double.POSITIVE_INFINITY);
        }
    }

    /** 
	 * @return the leastCost
	 */
	public double getLeastCost() {
		return leastCost;
	}

	/**
	 * @param leastCost the leastCost to set
	 */
	public void setLeastCost(double leastCost) {
		this.leastCost = leastCost;
	}
}
