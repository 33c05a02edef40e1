package de.gardatix.ist.manesh.phd.mdbc;

import java.util.Collection;

/**
 * Access to model element data, independently which base interface it inherits from.
 *
 */
public interface ModelElementAccess {

	/**
	 * Will mark a model element marked for deletion, but does not permanently
	 * delete it. In order to finally remove the element from the model, you
	 * have to commit the changes, if the implementation supports transactions.
	 * If you restore the current model element, it will not be deleted on
	 * commit. If the current model element is not a model element in the model,
	 * an exception will be thrown.
	 *
	 * @throws {@link
	 *             ModelQueryException} when this model element has been already
	 *             deleted.
	 */
	public void deleteElement() throws ModelQueryException;

	/**
	 * @return <code>true</code>, if this model element has been already
	 *         deleted, <code>false</code> otherwise.
	 */
	public boolean elementDeleted() throws ModelQueryException;

	/**
	 * @return <code>true</code>, if this model element has been updated,
	 *         otherwise <code>false</code>.
	 */
	public boolean elementUpdated() throws ModelQueryException;

	/**
	 * @return a {@link Collection} of all available edge names that are
	 *         traversable from this element in the model.
	 */
	public Collection<String> getEdgeNames() throws ModelQueryException;

	/**
	 * @return the number of incoming edges of this model element.
	 */
	public int getInEdgeCount() throws ModelQueryException;

	/**
	 * @return the meta-model element corresponding to this model element.
	 */
	public MetaModelElement getMetaModelElement() throws ModelQueryException;

	/**
	 * @return the name of this model element.
	 */
	public String getName() throws ModelQueryException;

	/**
	 * @return the number of outgoing edges of this model element.
	 */
	public int getOutEdgeCount() throws ModelQueryException;

	/**
	 * @return the value of the property with the given name.
	 * @throws {@link
	 *             ModelQueryException} when no property with that name exists.
	 */
	public <T> T getProperty(String propertyName) throws ModelQueryException;

	/**
	 * @return the underlying raw element of the model. The actual type depends on the
	 *         underlying implementation.
	 */
	public Object getRawElement() throws ModelQueryException;

	/**
	 * @return <code>true</code>, if and only if the raw element is an edge. If the raw
	 *         element is not an edge, it has to be a vertex.
	 */
	public boolean isEdge() throws ModelQueryException;

	/**
	 * @return <code>true</code>, if and only if the raw element is a vertex. If the raw
	 *         element is not a vertex, it has to be an edge.
	 */
	public boolean isVertex() throws ModelQueryException;

	/**
	 * Updates the value of a property called <code>propertyName</code> with the value
	 * stored in <code>value</code>. If <code>value</code> is <code>null</code>, the
	 * property is deleted.
	 *
	 * @throws {@link
	 *             ModelQueryException} when no property with that name exists
	 *             or if this property is read-only.
	 */
	public void updateProperty(String propertyName, Object value) throws ModelQueryException;
}
