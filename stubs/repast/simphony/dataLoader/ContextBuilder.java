/*
 * Stand-in for Repast Simphony, the host runtime that loads the model; no reachable registry
 * serves it. Only what the project calls, written for this project.
 */
package repast.simphony.dataLoader;

import repast.simphony.context.Context;

/**
 * Builds a model's context; the scenario names the class and the runtime calls build once a run.
 */
public interface ContextBuilder<T> {

	public Context build(Context<T> context);
}
