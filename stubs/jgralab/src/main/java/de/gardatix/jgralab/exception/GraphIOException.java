// Stand-in for the jgralab graph library, which no registry serves (see README).
package de.gardatix.jgralab.exception;

/** A graph could not be read or written. */
public class GraphIOException extends Exception {

	private static final long serialVersionUID = 1L;

	public GraphIOException(String message) {
		super(message);
	}

	public GraphIOException(String message, Throwable cause) {
		super(message, cause);
	}
}
