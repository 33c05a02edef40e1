// Stand-in for the jgralab graph library, which no registry serves (see README).
package de.gardatix.jgralab;

/** Callers only pass it as null. */
public interface ProgressFunction {
}
