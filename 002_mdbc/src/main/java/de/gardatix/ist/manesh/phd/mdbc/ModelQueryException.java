package de.gardatix.ist.manesh.phd.mdbc;

import java.io.IOException;

/**
 * This exception must be thrown when an error occurs in the context of a model query or
 * when a provider does not support a specific part of mdbc.
 *
 */
public class ModelQueryException extends IOException {

	/**
	 * Keep this fixed so serialized instances stay readable; changing it makes older streams fail
	 * with InvalidClassException. Because the class extends IOException, it passes through
	 * IOException signatures such as ModelSerializer and is caught by IOException handlers.
	 */
	private static final long serialVersionUID = 2789303939842497477L;

	/**
	 * Standard constructor constructs a {@link ModelQueryException} with
	 * <code>null</code> as its detail message.
	 */
	public ModelQueryException() {
		super();
	}

	/**
	 * Constructs an {@link IOException} with the specified detail
	 * message.
	 * <p>
	 * The error message string <code>message</code> can later be retrieved by
	 * the {@link Throwable#getMessage()} method.
	 * </p>
	 *
	 * @param message
	 *            the detail message; saved for later retrieval by the
	 *            {@link #getMessage()} method.
	 */
	public ModelQueryException(String message) {
		super(message);
	}

	/**
	 * Constructs an {@link IOException} with the specified detail
	 * message and cause.
	 *
	 * <p>
	 * Note that the detail message associated with <code>cause</code> is
	 * <i>not</i> automatically incorporated into this exception's detail
	 * message.
	 * </p>
	 *
	 * @param message
	 *            the detail message; saved for later retrieval by the
	 *            {@link #getMessage()} method.
	 * @param cause
	 *            the cause; saved for later retrieval by the
	 *            {@link #getCause()} method. A <code>null</code> value is
	 *            permitted, and indicates that the cause is nonexistent or
	 *            unknown.
	 */
	public ModelQueryException(String message, Throwable cause) {
		super(message, cause);
	}
}
