package de.gardatix.jgralab.utilities.tg2dot.dot;

/** Stand-in for the jgralab graph library (see README): Graphviz's -T output formats. */
public enum GraphVizOutputFormat {
	PNG
}
