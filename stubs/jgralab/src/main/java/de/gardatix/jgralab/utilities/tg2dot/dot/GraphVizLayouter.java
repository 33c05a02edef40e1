package de.gardatix.jgralab.utilities.tg2dot.dot;

/** Stand-in for the jgralab graph library (see README): the Graphviz program that lays out the graph. */
public enum GraphVizLayouter {
	DOT
}
