// Stand-in for the jgralab graph library, which no registry serves (see README).
package de.gardatix.jgralab;

import de.gardatix.jgralab.schema.Schema;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Typed vertices, numbered from 1 in the order they are created, and typed directed edges from an
 * alpha to an omega vertex. Classes are not checked against the schema here; GraphValidator does
 * that.
 */
public class Graph {

	public record Vertex(int id, String type) {
	}

	public record Edge(String type, Vertex alpha, Vertex omega) {
	}

	private final Schema schema;
	private final List<Vertex> vertices = new ArrayList<>();
	private final List<Edge> edges = new ArrayList<>();

	public Graph(Schema schema) {
		this.schema = schema;
	}

	public Schema getSchema() {
		return schema;
	}

	public Vertex createVertex(String type) {
		Vertex v = new Vertex(vertices.size() + 1, type);
		vertices.add(v);
		return v;
	}

	public Edge createEdge(String type, Vertex alpha, Vertex omega) {
		Edge e = new Edge(type, alpha, omega);
		edges.add(e);
		return e;
	}

	public List<Vertex> getVertices() {
		return Collections.unmodifiableList(vertices);
	}

	public List<Edge> getEdges() {
		return Collections.unmodifiableList(edges);
	}

	/** Equal graphs have equal schema declarations, vertices and edges. */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof Graph)) {
			return false;
		}
		Graph o = (Graph) obj;
		return schema.getName().equals(o.schema.getName()) && schema.getVertexClasses().equals(o.schema.getVertexClasses())
				&& schema.getEdgeClasses().equals(o.schema.getEdgeClasses()) && vertices.equals(o.vertices)
				&& edges.equals(o.edges);
	}

	@Override
	public int hashCode() {
		return Objects.hash(schema.getName(), vertices, edges);
	}
}
