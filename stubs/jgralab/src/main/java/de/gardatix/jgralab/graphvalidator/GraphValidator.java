// Stand-in for the jgralab graph library, which no registry serves (see README).
package de.gardatix.jgralab.graphvalidator;

import de.gardatix.jgralab.Graph;
import de.gardatix.jgralab.schema.Schema;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Checks that every vertex and edge is of a class its schema declares and that every edge runs
 * from a vertex of its edge class's from-class to one of its to-class.
 */
public class GraphValidator {

	private final Graph graph;

	public GraphValidator(Graph graph) {
		this.graph = graph;
	}

	/** Writes an HTML report with a table row for each violation (element and rule). */
	public void createValidationReport(String path) throws IOException {
		Schema schema = graph.getSchema();
		StringBuilder rows = new StringBuilder();
		for (Graph.Vertex v : graph.getVertices()) {
			if (!schema.getVertexClasses().contains(v.type())) {
				row(rows, "vertex " + v.id() + " (" + v.type() + ")", "its vertex class is not declared");
			}
		}
		for (Graph.Edge e : graph.getEdges()) {
			String element = "edge " + e.type() + " from " + e.alpha().id() + " to " + e.omega().id();
			Schema.EdgeClass ec = schema.getEdgeClasses().get(e.type());
			if (ec == null) {
				row(rows, element, "its edge class is not declared");
				continue;
			}
			if (!ec.from().equals(e.alpha().type())) {
				row(rows, element, "alpha vertex is not of class " + ec.from());
			}
			if (!ec.to().equals(e.omega().type())) {
				row(rows, element, "omega vertex is not of class " + ec.to());
			}
		}
		String body = rows.length() == 0 ? "<p>No violations.</p>\n"
				: "<table>\n<tr><th>Element</th><th>Rule violated</th></tr>\n" + rows + "</table>\n";
		Files.write(Paths.get(path), ("<html><head><title>Validation report</title></head><body>\n<h1>Validation report for schema "
				+ schema.getName() + "</h1>\n" + body + "</body></html>\n").getBytes(StandardCharsets.UTF_8));
	}

	private static void row(StringBuilder rows, String element, String rule) {
		rows.append("<tr><td>").append(element).append("</td><td>").append(rule).append("</td></tr>\n");
	}
}
