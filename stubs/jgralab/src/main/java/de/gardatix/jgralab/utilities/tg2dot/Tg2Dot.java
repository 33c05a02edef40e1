// Stand-in for the jgralab graph library, which no registry serves (see README).
package de.gardatix.jgralab.utilities.tg2dot;

import de.gardatix.jgralab.Graph;
import de.gardatix.jgralab.utilities.tg2dot.dot.GraphVizLayouter;
import de.gardatix.jgralab.utilities.tg2dot.dot.GraphVizOutputFormat;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Writes the graph as DOT, a node per vertex labelled with its id and class and an edge per edge
 * labelled with its class, and has the installed Graphviz program render it to the output file.
 */
public class Tg2Dot {

	private Graph graph;
	private GraphVizOutputFormat format = GraphVizOutputFormat.PNG;
	private GraphVizLayouter layouter = GraphVizLayouter.DOT;
	private String outputFile;

	public void setGraph(Graph graph) {
		this.graph = graph;
	}

	public void setGraphVizOutputFormat(GraphVizOutputFormat format) {
		this.format = format;
	}

	public void setGraphVizLayouter(GraphVizLayouter layouter) {
		this.layouter = layouter;
	}

	public void setOutputFile(String outputFile) {
		this.outputFile = outputFile;
	}

	public void convert() throws IOException {
		StringBuilder dot = new StringBuilder("digraph \"").append(graph.getSchema().getName()).append("\" {\n");
		for (Graph.Vertex v : graph.getVertices()) {
			dot.append("  v").append(v.id()).append(" [label=\"").append(v.id()).append(": ").append(v.type()).append("\"];\n");
		}
		for (Graph.Edge e : graph.getEdges()) {
			dot.append("  v").append(e.alpha().id()).append(" -> v").append(e.omega().id()).append(" [label=\"")
					.append(e.type()).append("\"];\n");
		}
		dot.append("}\n");
		Process p = new ProcessBuilder(layouter.name().toLowerCase(), "-T" + format.name().toLowerCase(), "-o", outputFile)
				.redirectErrorStream(true).start();
		try (OutputStream in = p.getOutputStream()) {
			in.write(dot.toString().getBytes(StandardCharsets.UTF_8));
		}
		String output = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		try {
			if (p.waitFor() != 0) {
				throw new IOException("Graphviz failed: " + output);
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new IOException(e);
		}
	}
}
