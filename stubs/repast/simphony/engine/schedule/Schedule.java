/*
 * Stand-in for Repast Simphony, the host runtime that loads the model; no reachable registry
 * serves it. Only what the project calls, written for this project.
 */
package repast.simphony.engine.schedule;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Runs the actions of each tick in turn, higher priorities first and equal ones in the order
 * scheduled, until no action is left or the end tick has run; then the at-end actions.
 */
public class Schedule implements ISchedule {

	private static class Entry {
		double next;
		ScheduleParameters params;
		long order;
		IAction action;
	}

	private final List<Entry> entries = new ArrayList<Entry>();
	private final List<Entry> atEnd = new ArrayList<Entry>();
	private double tick = -1;
	private double end = Double.POSITIVE_INFINITY;
	private long order = 0;

	public void schedule(ScheduleParameters params, IAction action) {
		Entry e = new Entry();
		e.next = params.start;
		e.params = params;
		e.order = order++;
		e.action = action;
		(params.atEnd ? atEnd : entries).add(e);
	}

	/**
	 * Schedules every method of the agent marked with ScheduledMethod, its class's and those it
	 * inherits, each class's by name; a method that overrides a marked one runs in its place.
	 */
	public void schedule(final Object agent) {
		Set<String> seen = new HashSet<String>();
		for (Class<?> c = agent.getClass(); c != null; c = c.getSuperclass()) {
			Method[] methods = c.getDeclaredMethods();
			Arrays.sort(methods, (a, b) -> a.getName().compareTo(b.getName()));
			for (final Method m : methods) {
				ScheduledMethod sm = m.getAnnotation(ScheduledMethod.class);
				if (sm == null || !seen.add(m.getName() + Arrays.toString(m.getParameterTypes()))) {
					continue;
				}
				m.setAccessible(true);
				schedule(new ScheduleParameters(sm.start(), sm.interval(), sm.priority(), false), new IAction() {
					public void execute() {
						try {
							m.invoke(agent);
						} catch (InvocationTargetException e) {
							throw new RuntimeException(e.getCause());
						} catch (IllegalAccessException e) {
							throw new RuntimeException(e);
						}
					}
				});
			}
		}
	}

	public void setEndTick(double end) {
		this.end = end;
	}

	public double getTickCount() {
		return tick;
	}

	public void execute() {
		while (true) {
			double next = Double.POSITIVE_INFINITY;
			for (Entry e : entries) {
				next = Math.min(next, e.next);
			}
			if (next > end || next == Double.POSITIVE_INFINITY) {
				break;
			}
			tick = next;
			List<Entry> now = new ArrayList<Entry>();
			for (Entry e : entries) {
				if (e.next == tick) {
					now.add(e);
				}
			}
			now.sort((a, b) -> a.params.priority != b.params.priority
					? Double.compare(b.params.priority, a.params.priority) : Long.compare(a.order, b.order));
			for (Entry e : now) {
				e.action.execute();
				if (e.params.interval > 0) {
					e.next += e.params.interval;
				} else {
					entries.remove(e);
				}
			}
		}
		atEnd.sort((a, b) -> Double.compare(b.params.priority, a.params.priority));
		for (Entry e : atEnd) {
			e.action.execute();
		}
	}
}
