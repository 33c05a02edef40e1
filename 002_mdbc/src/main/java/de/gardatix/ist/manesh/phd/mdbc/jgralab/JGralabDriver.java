/*
 * Connects mdbc clients to JGraLab graphs for URLs that begin with "jgralab:". A raw graph passed
 * under PROP_RAW_MODEL is wrapped directly. Otherwise the text after the prefix is read either as
 * a dotted schema class name or as a path to a TG file. For a class name, the schema's static
 * instance() and a create method build an empty graph, or the graph is loaded from a stream given
 * in the properties. A file is read through TGModelSerializer, and the resulting connection is
 * remembered by canonical path through a weak reference. The single instance registers itself with
 * ModelDriverManager when the class is loaded.
 */
package de.gardatix.ist.manesh.phd.mdbc.jgralab;

import de.gardatix.ist.manesh.phd.mdbc.Driver;
import de.gardatix.ist.manesh.phd.mdbc.ModelConnection;
import de.gardatix.ist.manesh.phd.mdbc.ModelDriverManager;
import de.gardatix.ist.manesh.phd.mdbc.ModelQueryException;
import de.gardatix.jgralab.Graph;
import de.gardatix.jgralab.GraphIO;
import de.gardatix.jgralab.ImplementationType;
import de.gardatix.jgralab.schema.impl.SchemaImpl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Logger;

public class JGralabDriver implements Driver {

	/**
	 * Connection property key for the {@link ImplementationType} used when
	 * creating a graph. Defaults to {@link ImplementationType#STANDARD}.
	 */
	public final static String PROP_IMPLEMENTATION_TYPE = "ImplType";

	private final static String JGRALAB_PROTOCOL = "jgralab:";

	/**
	 * Maps a cache key to its connection. Because the reference is weak, an otherwise unused
	 * connection can be garbage collected, after which get() returns null and connect builds a new
	 * one. The map is only touched inside the synchronized connect.
	 */
	private final Map<String, WeakReference<JGralabModelConnection>> mConnections = new HashMap<String, WeakReference<JGralabModelConnection>>();

	static {
		// Runs once when the class is initialised, so the driver is only found by
		// ModelDriverManager.getDriver after something has loaded this class.
		ModelDriverManager
				.registerDriver(new JGralabDriver());
	}

	/**
	 * @return <code>true</code>, if and only if the given {@link CharSequence}
	 *         is a valid Java identifier.
	 */
	public static boolean isIdentifier(CharSequence name) {
		// Null and empty input are rejected before charAt(0) is reached.
		if ((name == null) || (name.length() == 0)) {
			return false;
		}
		// The first character must be able to start an identifier and every later one must be
		// allowed inside it, so "a1" passes and "1a" fails.
		if (!Character.isJavaIdentifierStart(name.charAt(0))) {
			return false;
		}
		for (int i = 1; i < name.length(); i++) {
			if (!Character.isJavaIdentifierPart(name.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Tests, if the given name is a valid Java package name.
	 */
	public static boolean isJavaIdentifier(final CharSequence name) {
		if ((name == null) || (name.length() == 0)) {
			return false;
		}
		// Each dot-separated part must be an identifier. "a..b" yields an empty middle part and
		// fails, while split drops trailing empty strings, so "a.b." is checked as "a" and "b".
		String[] parts = name.toString().split("\\.");
		for (String p : parts) {
			if (!isIdentifier(p)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns the first public method found whose name starts with "create" but not
	 * "createDefault" and that takes exactly one ImplementationType. getMethods has no fixed
	 * order, so if several methods match, any one of them may be chosen.
	 */
	private static Method scanForCreateMethod(Class<?> schemaClass) {
		Method[] mets = schemaClass.getMethods();
		for (Method m : mets) {
			String n = m.getName();
			if (n.startsWith("create") && !n.startsWith("createDefault")) {
				Class<?>[] types = m.getParameterTypes();
				if (types.length == 1) {
					if (types[0] == ImplementationType.class) {
						return m;
					}
				}
			}
		}
		throw new NoSuchMethodError("Could not find correct create method for schema " + schemaClass);
	}

	/**
	 * The only instance is created and registered with the
	 * {@link ModelDriverManager} when this class is loaded.
	 */
	private JGralabDriver() {
	}

	@Override
	public boolean acceptsURL(String url) {
		// Null is rejected and the prefix test is case-sensitive.
		return (url != null) && (url.trim()
				.startsWith(JGRALAB_PROTOCOL));
	}

	@Override
	public synchronized ModelConnection connect(String url, boolean cached, Properties info)
			throws ModelQueryException {
		// A raw model in the properties takes precedence over the URL, skips the cache, and must
		// be a Graph or the cast throws ClassCastException.
		if (info != null && info.containsKey(PROP_RAW_MODEL)) {
			return new JGralabModelConnection((Graph) info.get(PROP_RAW_MODEL));
		}
		JGralabModelConnection con;
		// Removes the prefix, so "jgralab:/tmp/m.tg" becomes "/tmp/m.tg".
		url = url.substring(JGRALAB_PROTOCOL.length());
		File modelFile = null;
		String key;
		// "/tmp/m.tg" contains a slash and so is treated as a file path, while
		// "org.example.MySchema" is taken as a class name.
		boolean isIdentifier = isJavaIdentifier(url);
		if (isIdentifier) {
			key = url;
		} else {
			modelFile = new File(url);
			try {
				// The canonical path gives the same cache key to different spellings of one file.
				key = modelFile.getCanonicalPath();
			} catch (IOException e) {
				throw new ModelQueryException("Could not open model file " + url, e);
			}
		}
		if (cached) {
			WeakReference<JGralabModelConnection> weakCon = mConnections.get(key);
			con = (weakCon != null) ? weakCon.get() : null;
			// Reuses the cached connection only if it is still reachable and has not been closed,
			// since close sets graph to null.
			if (con != null && con.graph != null) {
				return con;
			}
		}
		if (isIdentifier) {
			Class<? extends SchemaImpl> cls;
			try {
				cls = (Class<? extends SchemaImpl>) Class.forName(url);
			} catch (ClassNotFoundException e) {
				throw new ModelQueryException("Could not find class " + url, e);
			}
			try {
				SchemaImpl factory = (SchemaImpl) cls.getMethod("instance")
						.invoke(null);
				ImplementationType type = ImplementationType.STANDARD;
				try {
					if (info != null) {
						// A missing value falls back to STANDARD, and a value of any other type
						// becomes an IllegalArgumentException.
						type = (ImplementationType) info.get(PROP_IMPLEMENTATION_TYPE);
						if (type == null) {
							type = ImplementationType.STANDARD;
						}
					}
				} catch (ClassCastException e) {
					throw new IllegalArgumentException(
							"Passed invalid implementation type : " + info.get(PROP_IMPLEMENTATION_TYPE));
				}
				// With a stream under PROP_INPUTSTREAM, the graph is loaded from it using this
				// schema; without one, a new empty graph is created through the schema's create
				// method.
				InputStream is = (info != null) ? (InputStream) info.get(ModelConnection.PROP_INPUTSTREAM) : null;
				if (is == null) {
					con = new JGralabModelConnection((Graph) scanForCreateMethod(cls)
							.invoke(factory, type));
				} else {
					con = new JGralabModelConnection(GraphIO
									.loadGraphFromStream(is, null, factory, null, type, null));
				}
			} catch (Exception e) {
				// Reflection and loading failures surface as an unchecked RuntimeException rather
				// than a ModelQueryException.
				throw new RuntimeException(e);
			}
		} else {
			try {
				con = new TGModelSerializer().deserialize(new FileInputStream(modelFile), null);
				// Only connections built from files are stored in the cache.
				mConnections.put(key, new WeakReference<JGralabModelConnection>(con));
			} catch (FileNotFoundException e) {
				throw new ModelQueryException("Could not open TG file", e);
			} catch (IOException e) {
				throw new ModelQueryException("Error while reading TG file", e);
			}
		}
		return con;
	}

	@Override
	public int getMajorVersion() {
		return 0;
	}

	@Override
	public int getMinorVersion() {
		return 0;
	}

	@Override
	public Logger getParentLogger() {
		return null;
	}

	@Override
	public boolean mdbcCompliant() {
		// Reports the driver as not fully mdbc compliant.
		return false;
	}

}
