package de.gardatix.ist.manesh.phd.mdbc.modelsource;

import de.gardatix.ist.manesh.phd.mdbc.Driver;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ResourceModelSourceProvider implements SerializedModelSourceProvider {

	private static final String RESOURCE_PROTOCOL = "resource:";

	public boolean canOpen(String modelUri) {
		if (modelUri == null) {
			return false;
		}
		return modelUri.trim().startsWith(RESOURCE_PROTOCOL);
	}

	public InputStream open(String modelUri, Properties info) throws IOException {
		ClassLoader cl = null;
		if (info != null) {
			// The loader comes from the Driver.PROP_RESOURCE_CLASS_LOADER key; a value of another
			// type fails with ClassCastException.
			cl = (ClassLoader) info.get(Driver.PROP_RESOURCE_CLASS_LOADER);
		}
		if (cl == null) {
			throw new IllegalArgumentException("No class loader specified. Please use "
					+ "Driver#PROP_RESOURCE_CLASS_LOADER for setting a class loader.");
		}
		String filePath = modelUri.trim().substring(RESOURCE_PROTOCOL.length());
		// When no resource exists, getResourceAsStream returns null, reported here as an IOException.
		InputStream in = cl.getResourceAsStream(filePath);
		if (in == null) {
			throw new FileNotFoundException("No resource " + filePath);
		}
		return in;
	}
}
