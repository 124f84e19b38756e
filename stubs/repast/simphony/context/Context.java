/*
 * Stand-in for Repast Simphony, the host runtime that loads the model; no reachable registry
 * serves it. Only what the project calls, written for this project.
 */
package repast.simphony.context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import repast.simphony.space.projection.Projection;

/**
 * The agents of a model, in the order added, and its projections by name.
 */
public class Context<T> {

	private final String id;
	private final Set<T> objects = new LinkedHashSet<T>();
	private final Map<String, Projection<?>> projections = new LinkedHashMap<String, Projection<?>>();

	public Context(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public boolean add(T o) {
		return objects.add(o);
	}

	/**
	 * The agents that are instances of the given class, in the order added.
	 */
	@SuppressWarnings("unchecked")
	public <E> Iterable<E> getObjects(Class<E> clazz) {
		List<E> list = new ArrayList<E>();
		for (T o : objects) {
			if (clazz.isInstance(o)) {
				list.add((E) o);
			}
		}
		return list;
	}

	public <E> Iterable<E> getAgentLayer(Class<E> clazz) {
		return getObjects(clazz);
	}

	public void addProjection(Projection<?> projection) {
		projections.put(projection.getName(), projection);
	}

	public Projection<?> getProjection(String name) {
		return projections.get(name);
	}
}
