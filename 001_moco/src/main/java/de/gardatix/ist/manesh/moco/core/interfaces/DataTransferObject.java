package de.gardatix.ist.manesh.moco.core.interfaces;

/** Represents a data transfer object that can be transmitted among parties. */
public interface DataTransferObject {

	/**
	 * Returns the id of the sender for this data transfer object.
	 * @return
	 */
	public Object getSourceId();
}
