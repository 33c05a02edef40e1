// Stand-in for the jgralab graph library, which no registry serves (see README).
package de.gardatix.jgralab;

/** The only way a graph is implemented here. */
public enum ImplementationType {
	STANDARD
}
