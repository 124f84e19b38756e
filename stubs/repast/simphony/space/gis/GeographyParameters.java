/*
 * Stand-in for Repast Simphony, the host runtime that loads the model; no reachable registry
 * serves it. Only what the project calls, written for this project.
 */
package repast.simphony.space.gis;

/**
 * Settings of a geography; the model uses the defaults.
 */
public class GeographyParameters<T> {
}
