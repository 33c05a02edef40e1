package de.gardatix.ist.manesh.phd.mdbc;

import java.util.Properties;
import java.util.logging.Logger;

/**
 * This interface is implemented by vendors to supply mdbc drivers.
 *
 */
public interface Driver {

	/**
	 * If this value is present in the connection properties, the driver will
	 * use the object given as the value as the raw model.
	 */
	public static final String PROP_RAW_MODEL = "__rawModel";
	/**
	 * Connection property key. JGralabDriver.connect does not read it. As with PROP_RAW_MODEL, a
	 * non-string value must be stored with put and read with get, because Properties.getProperty
	 * returns null for non-string values.
	 */
	public static final String PROP_RESOURCE_CLASS_LOADER = "__classLoader";

	/**
	 * @return <code>true</code>, if and only if this driver understands the
	 *         given model connection URL.
	 */
	public boolean acceptsURL(String url);

	/**
	 * Creates a {@link ModelConnection} instance using the model located at the
	 * given URL. The given connection URL may point to a URI or to a file,
	 * completely depending on the corresponding driver implementation. If the
	 * connection could be established, the driver must return a new
	 * {@link ModelConnection} instance or one that was previously created for
	 * the given URL which is not closed. If the connection could not be
	 * established due to an error, a {@link ModelQueryException} must be
	 * thrown.
	 *
	 * @param url
	 *            the connection URL
	 * @param cached
	 *            if caching should be used, if possible
	 * @param info
	 *            additional information required to establish the connection
	 * @return a {@link ModelConnection} instance that connects to the model
	 *         located at the given URL
	 */
	public abstract ModelConnection connect(String url, boolean cached,
			Properties info) throws ModelQueryException;

	/**
	 * Driver implementations have to return their major version number here.
	 */
	public abstract int getMajorVersion();

	/**
	 * Driver implementations have to return their minor version number here.
	 */
	public abstract int getMinorVersion();

	/**
	 * Tells the logger of the parent model connection or meta model. If the
	 * driver is unable to tell which logger will be used, it may return
	 * <code>null</code> here.
	 */
	public Logger getParentLogger();

	/**
	 * If the driver is fully compliant with the specifications of mdbc, this
	 * method must return <code>true</code>, <code>false</code> otherwise.
	 */
	public boolean mdbcCompliant();
}
