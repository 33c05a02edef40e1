/*
 * Lazily creates the default model connection through the subclass hook and caches it for later
 * calls.
 */
package de.gardatix.ist.manesh.moco.core.abstract_impl.model;

import de.gardatix.ist.manesh.moco.core.interfaces.model.ModelManager;
import de.gardatix.ist.manesh.phd.mdbc.ModelConnection;

import java.io.IOException;

public abstract class AbstractModelManager implements ModelManager {

	private ModelConnection modelCon;

	@Override
	public ModelConnection getDefaultModelConnection() throws IOException {
		// Not synchronized; if creation throws, the field stays null and the next call tries
		// again.
		if (modelCon == null) {
			modelCon = createDefaultModelConnection();
		}

		return modelCon;
	}

	protected abstract ModelConnection createDefaultModelConnection() throws IOException;
}
