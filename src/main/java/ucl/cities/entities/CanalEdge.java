/*
 * Extends the Repast graph edge with four public double values kept beside the inherited weight;
 * the class only stores them, through the fields or their getters and setters.
 */
package ucl.cities.entities;

import repast.simphony.space.graph.RepastEdge;

public class CanalEdge<Location> extends RepastEdge<Location>{
	
	public double rWeight;
	public double usedWeight;
	public double used = 0.0;
	public double crossingWeight;

	public CanalEdge(Location source, Location target) {
		// Passing true makes the edge directed, so source and target keep their order.
		super(source, target, true);
	}

	public double getrWeight() {
		return rWeight;
	}

	public void setrWeight(double rWeight) {
		this.rWeight = rWeight;
	}

	public double getUsedWeight() {
		return usedWeight;
	}

	public void setUsedWeight(double usedWeight) {
		this.usedWeight = usedWeight;
	}

	public double getUsed() {
		return used;
	}

	public void setUsed(double used) {
		this.used = used;
	}

	public double getCrossingWeight() {
		return crossingWeight;
	}

	public void setCrossingWeight(double crossingWeight) {
		this.crossingWeight = crossingWeight;
	}
}
