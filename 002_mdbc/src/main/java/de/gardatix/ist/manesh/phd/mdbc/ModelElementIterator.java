package de.gardatix.ist.manesh.phd.mdbc;

/**
 * Interface for navigating through a graph. By using a model element
 * iterator instance, you can traverse the graph by moving to
 * adjacent vertices/edges. Model element iterators MUST support bi-directional
 * traversal.
 *
 */
public interface ModelElementIterator extends ModelElementAccess {

	/**
	 * Moves the model element iterator to the specified incoming edge, if this
	 * model element iterator is on a vertex.
	 *
	 * @param index
	 *            the incoming edge index. Results in a ModelQueryException, if
	 *            the index is not between or equal to 0 and inEdgesCount - 1.
	 */
	public void moveToInEdge(int index) throws ModelQueryException;

	/**
	 * Moves the model element iterator to the specified outgoing edge, if this
	 * model element iterator is on a vertex.
	 *
	 * @param index
	 *            the outgoing edge index. Results in a ModelQueryException, if
	 *            the index is not between or equal to 0 and outEdgesCount - 1.
	 */
	public void moveToOutEdge(int index) throws ModelQueryException;

	/**
	 * Moves the model element iterator from a vertex to its first incoming edge
	 * with the given name or from the current edge to the next incoming edge
	 * with the given name.
	 *
	 * @param roleName
	 *            if the iterator is on a vertex, this can be a role name of any
	 *            incoming edge or <code>null</code> to move to the first
	 *            incoming edge. If the iterator is on an edge, this must be
	 *            <code>null</code>, which results in moving to the next incoming
	 *            edge.
	 *
	 * @throws {@link
	 *             ModelQueryException} if the current element is a vertex and
	 *             the given role name is invalid or no incoming edge exists;
	 *             also thrown if this iterator was moved past the last element
	 *             or the current element is an edge and the given role name is
	 *             not <code>null</code> or no incoming edge with that name can
	 *             be found.
	 */
	public void moveToInEdge(String roleName) throws ModelQueryException;

	/**
	 * Moves the model element iterator from a vertex to its first outgoing edge
	 * with the given name (or <code>null</code> if any) or from the current edge
	 * to the next outgoing edge with the given name.
	 *
	 * @param roleName
	 *            if the iterator is on a vertex, this can be a role name of any
	 *            outgoing edge or <code>null</code> to move to the first
	 *            outgoing edge. If the iterator is on an edge, this must be
	 *            <code>null</code>, which results in moving to the next outgoing
	 *            edge.
	 *
	 * @throws {@link
	 *             ModelQueryException} if the current element is a vertex and
	 *             the given role name is invalid or no outgoing edge exists;
	 *             also thrown if this iterator was moved past the last element
	 *             or the current element is an edge and the given role name is
	 *             not <code>null</code> or no outgoing edge with that name can
	 *             be found.
	 */
	public void moveToOutEdge(String roleName) throws ModelQueryException;

	/**
	 * If the model element iterator is on an edge, it moves to the beginning
	 * vertex identified by that edge, otherwise this method does nothing.
	 */
	public void moveToInVertex() throws ModelQueryException;

	/**
	 * If the model element iterator is on an edge, it moves to the terminal
	 * vertex identified by that edge, otherwise this method does nothing.
	 */
	public void moveToOutVertex() throws ModelQueryException;

}
