package de.gardatix.ist.manesh.moco.core.interfaces.model;

/**
 * Simple forwarding interface that allows {@link MoCoObject}s to access their models.
 *
 */
public interface ModelUser<M> {

	/** Returns the model used by this ModelUser. */
	public M getModel();

	/**
	 * Allows the ModelUser to change the model instance it's using.
	 * @param model	new model instance
	 */
	public void setModel(M model);
}
