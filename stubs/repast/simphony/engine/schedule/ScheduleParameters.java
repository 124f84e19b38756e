/*
 * Stand-in for Repast Simphony, the host runtime that loads the model; no reachable registry
 * serves it. Only what the project calls, written for this project.
 */
package repast.simphony.engine.schedule;

/**
 * When an action runs: from start every interval ticks (once when interval is 0), or after the
 * last tick; higher priorities run first within a tick.
 */
public class ScheduleParameters {

	final double start;
	final double interval;
	final double priority;
	final boolean atEnd;

	ScheduleParameters(double start, double interval, double priority, boolean atEnd) {
		this.start = start;
		this.interval = interval;
		this.priority = priority;
		this.atEnd = atEnd;
	}

	public static ScheduleParameters createAtEnd(double priority) {
		return new ScheduleParameters(Double.POSITIVE_INFINITY, 0, priority, true);
	}
}
