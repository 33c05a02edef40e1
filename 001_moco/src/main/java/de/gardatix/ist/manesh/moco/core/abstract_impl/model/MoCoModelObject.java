/*
 * MoCoObject that holds a ModelManager and forwards default-connection requests to it;
 * setModelManager must be called before getDefaultModelConnection.
 */
package de.gardatix.ist.manesh.moco.core.abstract_impl.model;

import de.gardatix.ist.manesh.moco.core.abstract_impl.MoCoObject;
import de.gardatix.ist.manesh.moco.core.interfaces.model.ModelManager;
import de.gardatix.ist.manesh.phd.mdbc.ModelConnection;

import java.io.IOException;

public abstract class MoCoModelObject extends MoCoObject {

	private ModelManager modelManager;

	public void setModelManager(ModelManager mgr) {
		modelManager = mgr;
	}

	public ModelManager getModelManager() {
		return modelManager;
	}

	public ModelConnection getDefaultModelConnection() throws IOException {
		// Throws NullPointerException when no manager has been set; an IOException from the
		// manager passes through.
		return modelManager.getDefaultModelConnection();
	}
}
