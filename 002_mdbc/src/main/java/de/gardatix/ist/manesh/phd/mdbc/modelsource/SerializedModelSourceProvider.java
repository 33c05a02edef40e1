package de.gardatix.ist.manesh.phd.mdbc.modelsource;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Each provider handles one URI prefix. canOpen returns false for null, while open neither
 * rechecks nor validates the prefix, so callers should check canOpen first.
 */
public interface SerializedModelSourceProvider {

	/**
	 * checks if the given URI can be source of a serialized model and whether this provider is able to handle it.
	 * 
	 * @param modelUri
	 *            the model URI
	 * @return true if the model URI is supported by this provider
	 */
	boolean canOpen(String modelUri);

	/**
	 * open a stream from the given URI.
	 * 
	 * @param modelUri
	 *            the model URI
	 * @param info
	 *            the properties given by the client.
	 * @return an input stream from which the serialized form of the model can be read.
	 * @throws IOException
	 *             in case of I/O error.
	 */
	InputStream open(String modelUri, Properties info) throws IOException;

}
