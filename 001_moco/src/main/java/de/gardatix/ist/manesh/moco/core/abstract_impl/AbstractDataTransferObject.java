/*
 * Base transfer object that keeps the identifier of its source, fixed at construction and returned
 * unchanged by getSourceId.
 */
package de.gardatix.ist.manesh.moco.core.abstract_impl;

import de.gardatix.ist.manesh.moco.core.interfaces.DataTransferObject;

public class AbstractDataTransferObject implements DataTransferObject {

	protected final Object sourceId;

	@Override
	public Object getSourceId() {
		return sourceId;
	}

	public AbstractDataTransferObject(Object sourceId) {
		this.sourceId = sourceId;
	}



}
