/*
 * Finds the cheapest path of CanalEdges between two Location nodes of a Repast Network using A*
 * search. The search keeps its costs and parent links on the Location objects themselves, with g
 * as the cost so far, h as the straight-line estimate and f as their sum. getPath resets the nodes
 * it touched before returning. Each edge on the found path records the weight actually used, and
 * that weight is added to leastCost.
 */
package ucl.cities.utilities;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.PriorityQueue;

import repast.simphony.space.graph.Network;

import ucl.cities.entities.CanalEdge;
import ucl.cities.entities.Location;

public class AstarShortestPath {

	Network network; 
	/**
	 * getPath adds to this value and never zeroes it first, so costs from successive calls
	 * accumulate unless setLeastCost is called.
	 */
	double leastCost;
	
	public AstarShortestPath(Network network){
		this.network = network;
		leastCost = 0;
	}
	
	/**
	 * Straight-line distance in x, y and z. For example, nodes (0,0,0) and (3,4,0) are 5 apart.
	 */
	public double Heuristic(Location o1, Location o2){
		
		return Math.sqrt(Math.pow(o1.getX()-o2.getX(), 2)+Math.pow(o1.getY()-o2.getY(), 2)
				+Math.pow(o1.getZ()-o2.getZ(), 2)); 
		
	}
	
	public ArrayList<CanalEdge> getPath(Object source, Object target){
		
		ArrayList<CanalEdge> pathList = new ArrayList<CanalEdge>();
		Location sourceVertex = (Location) source;
		Location targetVertex = (Location) target;
		List settled = new ArrayList();		
		// The queue is ordered by f, so the node with the smallest g + h is expanded first.
		PriorityQueue<Location> unsettled = new PriorityQueue(11, new Comparator<Location>() {

			@Override
			public int compare(Location o1, Location o2) {
				return (o1.getFn() < o2.getFn()
						? -1 : o1.getFn() == o2.getFn()? 0 : 1);
			}
		});
		
		sourceVertex.setGn(0);
		sourceVertex.setHn(Heuristic(sourceVertex, targetVertex));
		sourceVertex.setFn(sourceVertex.getGn()+sourceVertex.getHn());
		sourceVertex.setParent(null);			
		unsettled.add(sourceVertex);		
		//loop through unsettled
		while(!unsettled.isEmpty()){
			//get next item from queue
			Location u = unsettled.poll();
			//skip nodes that are already settled
			if(settled.contains(u)){				
				continue;
			}
			
			//if destination is reached- break
			if(u==targetVertex){
				break;
			}
				
			for(Object edge0: network.getEdges(u))
			{
	               CanalEdge edge = (CanalEdge) edge0;
	                Location v = (Location) edge.getTarget();
	                double weight = edge.getWeight();
	                // An edge is stored from source to target. When u is its target, an undirected
	                // network walks it backwards at the reverse weight, and a directed one skips
	                // it.
	                if (v.equals(u)) {
	                    if (network.isDirected()) {
	                        continue;
	                    }
	                    v = (Location) edge.getSource();
	                    weight = edge.getrWeight();
	                }
	                
	                //initialize hn if it is max (POSITIVE_INFINITY)	                	
	                if(v.getHn()==Double.POSITIVE_INFINITY){
	                	v.setHn(Heuristic(v,targetVertex));	                	
	                }
	                // A neighbour is updated only if the new f is lower. For example, with g(u)=5,
	                // weight 3 and h(v)=4, the result 12 beats an untouched node's infinite f.
	                if((u.getGn() + weight + v.getHn()) < v.getFn()) {
	                    if(unsettled.contains(v)){
	                    	unsettled.remove(v);
	                    }
	                    
	                    v.setGn(u.getGn() + weight);
	                    v.setFn(v.getGn() + v.getHn());
	                    v.setParent(u);	                    
	                    unsettled.add(v);
	                }
	            }
			//add u to settled
			settled.add(u);
				
			}
		
		Location tmp = targetVertex;
		if(tmp.getParent() != null){
		        while (tmp != sourceVertex) {
		            CanalEdge edge = (CanalEdge) network.getEdge(tmp.getParent(), tmp);
		            double weight = edge.getWeight();
		            // If the parent-to-child edge is stored pointing at the parent, it was walked
		            // backwards, so an undirected network charges its reverse weight.
		            if (edge.getSource().equals(tmp)) {
		                if (network.isDirected() == false) {
		                    weight = edge.getrWeight();
		                }
		            }
		            pathList.add(0, edge);
		            edge.setUsedWeight(weight);
		            leastCost+=weight;		            
		            tmp = tmp.getParent();
		        }
		    }
		
		// An empty path means the target had no parent, either because it was unreachable or
		// because it equals the source. The cost is then infinite.
		if(pathList.size()==0)
			leastCost = Double.POSITIVE_INFINITY;
		
		// The target is reset on its own because the early break leaves it out of both collections
		// that resetSet clears.
		resetNode(targetVertex);
		resetSet(unsettled, settled);
		return pathList;
	}

	public void resetNode(Location n) {

		n.setFn(Double.POSITIVE_INFINITY);
		n.setGn(Double.POSITIVE_INFINITY);
		n.setHn(Double.POSITIVE_INFINITY);
		n.setParent(null);
	}
	
	public void resetSet(PriorityQueue<Location> unsettled,List settled){
		while(!unsettled.isEmpty()){
			Location v = unsettled.remove();
			resetNode(v);
		}
		
		while(!settled.isEmpty()){
			Location v = (Location) settled.remove(0);
			resetNode(v);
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
