/*
 * Resolves model URIs that start with "file:" to local files; open expects a URI that canOpen
 * accepted, because it cuts the prefix without checking it.
 */
package de.gardatix.ist.manesh.phd.mdbc.modelsource;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class LocalFilesystemModelSourceProvider implements SerializedModelSourceProvider {

	private static final String FILE_PROTOCOL = "file:";

	public boolean canOpen(String modelUri) {
		if (modelUri == null) {
			return false;
		}
		return modelUri.trim().startsWith(FILE_PROTOCOL);
	}

	public InputStream open(String modelUri, Properties info) throws IOException {
		// For example, " file:models/a.xmi" is trimmed and becomes the relative path
		// "models/a.xmi"; info is not used here.
		String filePath = modelUri.trim().substring(FILE_PROTOCOL.length());
		File source = new File(filePath);
		return new FileInputStream(source);
	}
}
