/*
 * Stand-in for Repast Simphony, the host runtime that loads the model; no reachable registry
 * serves it. Only what the project calls, written for this project.
 */
package repast.simphony.engine.schedule;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method of an agent that the schedule calls: first at start, then every interval ticks
 * (once only when interval is 0). Within a tick higher priorities run first. pick is how many
 * agents of the class run it; this schedule runs it for every agent.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ScheduledMethod {

	double start() default 1;

	double interval() default 0;

	double priority() default 0;

	long pick() default Long.MAX_VALUE;
}
