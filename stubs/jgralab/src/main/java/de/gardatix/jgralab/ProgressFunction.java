package de.gardatix.jgralab;

/** Stand-in for the jgralab graph library (see README): callers only pass it as null. */
public interface ProgressFunction {
}
