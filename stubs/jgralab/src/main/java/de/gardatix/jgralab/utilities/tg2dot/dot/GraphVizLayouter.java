// Stand-in for the jgralab graph library, which no registry serves (see README).
package de.gardatix.jgralab.utilities.tg2dot.dot;

/** The Graphviz program that lays out the graph. */
public enum GraphVizLayouter {
	DOT
}
