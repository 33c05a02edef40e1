package de.gardatix.ist.manesh.phd.mdbc;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Converts between a model connection and a byte stream. An implementation may accept only its own
 * connection type; TGModelSerializer casts to JGralabModelConnection.
 */
public interface ModelSerializer {

	/**
	 * May return null; TGModelSerializer does.
	 */
	public String getMimeType();

	/**
	 * Deserializes the graph given by the input stream <code>in</code> and
	 * returns the corresponding model connection.
	 *
	 * @return a model connection to the graph stored in <code>in</code>
	 */
	public ModelConnection deserialize(InputStream in, Properties info)
			throws IOException;

	/**
	 * Serializes the graph held by the <code>connection</code> to the given
	 * output stream <code>out</code>.
	 */
	public void serialize(ModelConnection connection, OutputStream out)
			throws IOException;

	/**
	 * @return a model connection made of the graph stored in the given input stream.
	 * If, for some reason, the deserialize operation needs to instantiate classes, the
	 * system class loader is not used, instead <code>classLoader</code> will be used.
	 * @see #deserialize(InputStream, Properties)
	 * */
	public ModelConnection deserialize(InputStream in, Properties info,
			ClassLoader classLoader) throws IOException;
}
