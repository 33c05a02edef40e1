// Stand-in for the jgralab graph library, which no registry serves (see README).
package de.gardatix.jgralab;

import de.gardatix.jgralab.exception.GraphIOException;
import de.gardatix.jgralab.schema.Schema;
import de.gardatix.jgralab.schema.impl.SchemaImpl;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads and writes graphs in this stand-in's own line-based text format, one item per line, blank
 * lines and lines starting with # ignored:
 * <pre>
 * schema NAME
 * vertexclass CLASS
 * edgeclass CLASS FROMCLASS TOCLASS
 * vertex ID CLASS
 * edge CLASS ALPHAID OMEGAID
 * </pre>
 * The schema line comes first.
 */
public class GraphIO {

	/**
	 * Reads a graph. With a null schema, the graph gets a new schema built from the stream's
	 * declarations; with a given one, the graph belongs to it and the stream's declarations are not
	 * used, but the stream must name that schema. The name, factory and type are not read.
	 */
	public static Graph loadGraphFromStream(InputStream in, String name, Schema schema, GraphFactory factory,
			ImplementationType type, ProgressFunction progress) throws GraphIOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
		Map<String, Graph.Vertex> vertices = new HashMap<>();
		SchemaImpl declared = null;
		Graph graph = null;
		int n = 0;
		try {
			for (String line; (line = reader.readLine()) != null;) {
				n++;
				String[] t = line.trim().split("\\s+");
				String key = t[0];
				if (key.isEmpty() || key.startsWith("#")) {
					continue;
				}
				if (graph == null) {
					if (!key.equals("schema") || t.length != 2) {
						throw new GraphIOException("Line " + n + ": expected 'schema NAME' first");
					}
					if (schema != null && !schema.getName().equals(t[1])) {
						throw new GraphIOException("Line " + n + ": schema " + t[1] + " is not " + schema.getName());
					}
					declared = new SchemaImpl(t[1]);
					graph = new Graph(schema != null ? schema : declared);
				} else if (key.equals("vertexclass") && t.length == 2) {
					declared.addVertexClass(t[1]);
				} else if (key.equals("edgeclass") && t.length == 4) {
					declared.addEdgeClass(t[1], t[2], t[3]);
				} else if (key.equals("vertex") && t.length == 3) {
					vertices.put(t[1], graph.createVertex(t[2]));
				} else if (key.equals("edge") && t.length == 4) {
					Graph.Vertex alpha = vertices.get(t[2]);
					Graph.Vertex omega = vertices.get(t[3]);
					if (alpha == null || omega == null) {
						throw new GraphIOException("Line " + n + ": edge names an unknown vertex");
					}
					graph.createEdge(t[1], alpha, omega);
				} else {
					throw new GraphIOException("Line " + n + ": malformed line '" + line + "'");
				}
			}
		} catch (IOException e) {
			throw new GraphIOException("Could not read graph", e);
		}
		if (graph == null) {
			throw new GraphIOException("No schema line found");
		}
		return graph;
	}

	public static void saveGraphToStream(Graph graph, OutputStream out, ProgressFunction progress)
			throws GraphIOException {
		Schema schema = graph.getSchema();
		StringBuilder sb = new StringBuilder("schema ").append(schema.getName()).append('\n');
		for (String vc : schema.getVertexClasses()) {
			sb.append("vertexclass ").append(vc).append('\n');
		}
		for (Schema.EdgeClass ec : schema.getEdgeClasses().values()) {
			sb.append("edgeclass ").append(ec.name()).append(' ').append(ec.from()).append(' ').append(ec.to()).append('\n');
		}
		for (Graph.Vertex v : graph.getVertices()) {
			sb.append("vertex ").append(v.id()).append(' ').append(v.type()).append('\n');
		}
		for (Graph.Edge e : graph.getEdges()) {
			sb.append("edge ").append(e.type()).append(' ').append(e.alpha().id()).append(' ').append(e.omega().id()).append('\n');
		}
		try {
			out.write(sb.toString().getBytes(StandardCharsets.UTF_8));
			out.flush();
		} catch (IOException e) {
			throw new GraphIOException("Could not write graph", e);
		}
	}

	public static void saveGraphToFile(Graph graph, String fileName, ProgressFunction progress)
			throws GraphIOException {
		try (OutputStream out = new FileOutputStream(fileName)) {
			saveGraphToStream(graph, out, progress);
		} catch (IOException e) {
			throw new GraphIOException("Could not write " + fileName, e);
		}
	}
}
