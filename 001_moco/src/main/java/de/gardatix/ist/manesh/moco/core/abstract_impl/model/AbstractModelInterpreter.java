/*
 * Exposes the raw model of the default model connection, cast to M.
 */
package de.gardatix.ist.manesh.moco.core.abstract_impl.model;

import java.io.IOException;

public abstract class AbstractModelInterpreter<M> extends MoCoModelObject {

	@SuppressWarnings("unchecked")
	public M getModel() {
		try {
			// The cast is unchecked, so a raw model of another type fails only where the caller
			// uses it as M.
			return (M) getDefaultModelConnection().getRawModel();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
