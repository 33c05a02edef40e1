// Stand-in for the jgralab graph library, which no registry serves (see README).
package de.gardatix.jgralab.schema.impl;

import de.gardatix.jgralab.Graph;
import de.gardatix.jgralab.ImplementationType;
import de.gardatix.jgralab.schema.Schema;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * A caller's schema extends this class, declares its classes and offers a static instance()
 * method.
 */
public class SchemaImpl implements Schema {

	private final String name;
	private final Set<String> vertexClasses = new LinkedHashSet<>();
	private final Map<String, EdgeClass> edgeClasses = new LinkedHashMap<>();

	public SchemaImpl(String name) {
		this.name = name;
	}

	public void addVertexClass(String vertexClass) {
		vertexClasses.add(vertexClass);
	}

	public void addEdgeClass(String edgeClass, String fromVertexClass, String toVertexClass) {
		edgeClasses.put(edgeClass, new EdgeClass(edgeClass, fromVertexClass, toVertexClass));
	}

	/** Returns a new empty graph of this schema. */
	public Graph createGraph(ImplementationType type) {
		return new Graph(this);
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public Set<String> getVertexClasses() {
		return Collections.unmodifiableSet(vertexClasses);
	}

	@Override
	public Map<String, EdgeClass> getEdgeClasses() {
		return Collections.unmodifiableMap(edgeClasses);
	}
}
