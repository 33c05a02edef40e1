/*
 * Contract for supplying a default model connection, which may fail with IOException.
 */
package de.gardatix.ist.manesh.moco.core.interfaces.model;

import de.gardatix.ist.manesh.phd.mdbc.ModelConnection;

import java.io.IOException;

public interface ModelManager {

	public ModelConnection getDefaultModelConnection() throws IOException;
}
