package de.gardatix.ist.manesh.phd.mdbc;

import de.gardatix.ist.manesh.phd.mdbc.modelsource.SerializedModelSourceProvider;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

/**
 * This class holds all the {@link ModelConnection} driver classes and is responsible for loading the
 * correct drivers for a given model connection URL. It is similar to JDBC's <code>DriverManager</code>.
 *
 */
public class ModelDriverManager {

	/**
	 * Each set is guarded by synchronizing on the set itself. Being HashSets, they ignore repeated
	 * registration of an equal object, and their iteration order is unspecified.
	 */
	private final static Set<Driver> mDrivers = new HashSet<Driver>();
	private final static Set<SerializedModelSourceProvider> mSourceProviders = new HashSet<SerializedModelSourceProvider>();

	public static void deregisterDriver(Driver driver) {
		synchronized (mDrivers) {
			mDrivers.remove(driver);
		}
	}

	public static void deregisterSerializedModelSourceProvider(
			SerializedModelSourceProvider provider) {
		synchronized (mSourceProviders) {
			mSourceProviders.remove(provider);
		}
	}

	/**
	 * Uses null properties and, through the overload below, caching enabled.
	 */
	public static ModelConnection getConnection(String connectionUrl)
			throws ModelQueryException {
		return getConnection(connectionUrl, null);
	}

	public static ModelConnection getConnection(String connectionUrl,
			boolean cached, Properties info) throws ModelQueryException {
		return getDriver(connectionUrl).connect(connectionUrl, cached, info);
	}

	/**
	 * Caching defaults to true.
	 */
	public static ModelConnection getConnection(String connectionUrl,
			Properties info) throws ModelQueryException {
		return getConnection(connectionUrl, true, info);
	}

	/**
	 * Returns the first registered driver whose acceptsURL is true. If several drivers accept the
	 * same URL, which one wins is unspecified.
	 */
	public static Driver getDriver(String connectionUrl)
			throws ModelQueryException {
		synchronized (mDrivers) {
			for (Driver driver : mDrivers) {
				if (driver.acceptsURL(connectionUrl))
					return driver;
			}
		}
		throw new ModelQueryException(
				"No driver registered that can handle the URL " + connectionUrl);
	}

	/**
	 * This is a read-only copy taken under the set's lock, so later register and deregister calls
	 * do not show through it.
	 */
	public static Collection<Driver> getDrivers() {
		synchronized (mDrivers) {
			return Collections.unmodifiableCollection(new ArrayList<Driver>(mDrivers));
		}
	}

	/**
	 * This method is for retrieval of serialized models only!
	 *
	 * @param sourceUri
	 *            identifies the model to be opened
	 * @param info
	 *            contains optional metadata about the underlying model (e.g.
	 *            compression information)
	 * @return an {@link InputStream} from which the serialized model data can
	 *         be read from.
	 * @throws IllegalArgumentException
	 *             when the given model source URI cannot be opened with any
	 *             registered {@link SerializedModelSourceProvider}.
	 * @throws IOException
	 *             if the model source URI points to a resource which cannot be
	 *             opened by the respective serialized model source provider.
	 */
	public static InputStream openSerializedModelSource(String sourceUri,
			Properties info) throws IOException {
		// A null result means no registered provider reported canOpen for this URI.
		SerializedModelSourceProvider p = getSerializedModelSourceProvider(sourceUri);
		if (p == null) {
			throw new IllegalArgumentException("Cannot open model source '"
					+ sourceUri + "'");
		}

		return p.open(sourceUri, info);
	}

	public static void registerDriver(Driver driver) {
		synchronized (mDrivers) {
			mDrivers.add(driver);
		}
	}

	public static void registerSerializedModelSourceProvider(
			SerializedModelSourceProvider provider) {
		synchronized (mSourceProviders) {
			mSourceProviders.add(provider);
		}
	}

	/**
	 * Like getDriver, this returns the first match in hash order, or null if none matches.
	 */
	private static SerializedModelSourceProvider getSerializedModelSourceProvider(
			String sourceUri) {
		synchronized (mSourceProviders) {
			for (SerializedModelSourceProvider provider : mSourceProviders)
				if (provider.canOpen(sourceUri))
					return provider;
		}

		return null;
	}
}
