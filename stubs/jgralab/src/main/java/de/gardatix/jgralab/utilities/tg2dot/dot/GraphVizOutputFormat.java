// Stand-in for the jgralab graph library, which no registry serves (see README).
package de.gardatix.jgralab.utilities.tg2dot.dot;

/** Graphviz's -T output formats. */
public enum GraphVizOutputFormat {
	PNG
}
