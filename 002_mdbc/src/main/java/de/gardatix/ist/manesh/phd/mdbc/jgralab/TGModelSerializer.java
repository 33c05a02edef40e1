/*
 * Converts between TG-format streams and JGralabModelConnection objects using GraphIO. The
 * class-loader variant looks up a seven-argument loadGraphFromStream by reflection. If that
 * overload does not exist, it falls back to the plain deserialize, which ignores the class loader.
 * Neither variant reads the passed properties.
 */
package de.gardatix.ist.manesh.phd.mdbc.jgralab;

import de.gardatix.ist.manesh.phd.mdbc.ModelConnection;
import de.gardatix.ist.manesh.phd.mdbc.ModelSerializer;
import de.gardatix.jgralab.Graph;
import de.gardatix.jgralab.GraphFactory;
import de.gardatix.jgralab.GraphIO;
import de.gardatix.jgralab.ImplementationType;
import de.gardatix.jgralab.ProgressFunction;
import de.gardatix.jgralab.exception.GraphIOException;
import de.gardatix.jgralab.schema.Schema;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Properties;

public class TGModelSerializer implements ModelSerializer {

	@Override
	public JGralabModelConnection deserialize(InputStream in, Properties info) throws IOException {
		Graph g;
		try {
			g = GraphIO.loadGraphFromStream(in, null, null, null, ImplementationType.STANDARD, null);
		} catch (GraphIOException e) {
			// GraphIOException is rewrapped as IOException, as the ModelSerializer methods
			// declare.
			throw new IOException(e);
		}
		return new JGralabModelConnection(g);
	}

	@Override
	public JGralabModelConnection deserialize(InputStream in, Properties info, ClassLoader classLoader)
			throws IOException {
		// Only this variant rejects a null stream up front.
		if (in == null) {
			throw new NullPointerException("Cannot establish a model connection from an invalid input stream.");
		}
		try {
			// Looking the overload up by reflection lets this code run against a GraphIO that
			// lacks the class-loader parameter.
			Method method = GraphIO.class.getMethod("loadGraphFromStream", InputStream.class, String.class, Schema.class,
					GraphFactory.class, ImplementationType.class, ProgressFunction.class, ClassLoader.class);
			Graph g = (Graph) method.invoke(null, in, null, null, null, ImplementationType.STANDARD, null, classLoader);
			return new JGralabModelConnection(g);
		} catch (NoSuchMethodException e) {
			// The available GraphIO has no overload taking a class loader.
			return deserialize(in, info);
		} catch (SecurityException e) {
			// Reflection access problems are reported as unchecked IllegalStateException, not as
			// IOException.
			throw new IllegalStateException(e);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		} catch (IllegalArgumentException e) {
			throw new IllegalStateException(e);
		} catch (InvocationTargetException e) {
			// An exception thrown inside loadGraphFromStream arrives wrapped in
			// InvocationTargetException and is passed on as an IOException.
			throw new IOException(e);
		}
	}

	@Override
	public String getMimeType() {
		// No MIME type is reported.
		return null;
	}

	@Override
	public void serialize(ModelConnection connection, OutputStream out) throws IOException {
		// Accepts only a JGralabModelConnection; any other connection type fails here with
		// ClassCastException.
		Graph g = ((JGralabModelConnection) connection).graph;
		try {
			GraphIO.saveGraphToStream(g, out, null);
		} catch (GraphIOException e) {
			throw new IOException(e);
		}
	}

}
