package de.gardatix.ist.manesh.phd.mdbc;

/**
 * A {@link ModelResultSet} is a type of {@link ModelElementAccess} that will
 * be returned by a {@link ModelPreparedStatement}'s <code>executeQuery()</code>
 * method.
 *
 * All model result sets should support traversal using any
 * {@link ModelElementAccess} method. In combination with a meta model, it is
 * sometimes not possible to decide whether an element is contained in the
 * result set or not. In this case <code>true</code> is returned.
 *
 */
public interface ModelResultSet extends ModelElementAccess {

	/**
	 * Any of the following methods is required to iterate through the list of
	 * all vertices and edges from which the model result set actually holds
	 * data.
	 */
	/**
	 * Moves the cursor to the given element number in the result set. If this
	 * number is negative, the cursor moves to the absolute <code>n</code>-th
	 * element from end of the result set. Otherwise it moves to the absolute
	 * <code>n</code>-th element from the beginning of this result set.
	 *
	 * @return <code>true</code>, if this element exists in the result set. If
	 *         <code>false</code> has been returned, the postcondition
	 *         "cursor is before the first or after the last element" has been
	 *         met.
	 */
	public boolean absolute(int n) throws ModelQueryException;

	/**
	 * Moves the cursor after the last element in this model result set.
	 */
	public void afterLast() throws ModelQueryException;

	/**
	 * Moves the cursor to the beginning of this model result set.
	 */
	public void beforeFirst() throws ModelQueryException;

	/**
	 * Release the resources allocated to this result set.
	 */
	public void close() throws ModelQueryException;

	/**
	 * @return the {@link ModelElementIterator} containing the current element the
	 *         cursor points to.
	 */
	public ModelElementIterator currentElement() throws ModelQueryException;

	/**
	 * Moves the cursor to the first element in this model result set.
	 */
	public boolean first() throws ModelQueryException;

	/**
	 * @return <code>true</code>, if this model result set has been closed,
	 *         <code>false</code> otherwise.
	 */
	public boolean isClosed() throws ModelQueryException;

	/**
	 * @return <code>true</code>, if this model result set's cursor is on the
	 *         first element in this model result set. If <code>true</code> is
	 *         returned, any subsequent call to {@link #previous()} will result
	 *         in {@link #beforeFirst()}.
	 */
	public boolean isFirst() throws ModelQueryException;

	/**
	 * @return <code>true</code>, if this model result set's cursor is on the
	 *         last element in this model result set.
	 */
	public boolean isLast() throws ModelQueryException;

	/**
	 * Moves the cursor to the last element in this model result set.
	 */
	public boolean last() throws ModelQueryException;

	/**
	 * Moves the cursor to the next element in this model result set.
	 */
	public boolean next() throws ModelQueryException;

	/**
	 * Moves the cursor to the previous element in this model result set. If
	 * return value is <code>false</code> and the model result set was not empty
	 * before, the cursor is now before the first element in this model result
	 * set.
	 *
	 * @return <code>true</code> if the cursor is on a valid element after
	 *         moving, <code>false</code> when the cursor is before the first
	 *         element in this model result set and invocation of any
	 *         <code>get</code>-method results in an exception.
	 */
	public boolean previous() throws ModelQueryException;
}
