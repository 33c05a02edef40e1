package de.gardatix.jgralab;

/** Stand-in for the jgralab graph library (see README): the only way a graph is implemented here. */
public enum ImplementationType {
	STANDARD
}
