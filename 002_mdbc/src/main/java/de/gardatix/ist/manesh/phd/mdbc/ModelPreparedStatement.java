package de.gardatix.ist.manesh.phd.mdbc;

/**
 * PreparedStatements might be precompiled on this level for enhanced model access, but it is
 * not necessary.
 *
 */
public interface ModelPreparedStatement {

	/**
	 * Perform the query of this prepared statement.
	 *
	 * @return a {@link ModelResultSet} instance resulting from the query
	 */
	public ModelResultSet executeQuery() throws ModelQueryException;

	/**
	 * Update the model using this prepared statement.
	 *
	 * @return 0, if this prepared statement does not change the model,
	 *         otherwise 1 or 2 if a single model element was modified and
	 *         <code>n</code> if <code>n</code> model elements were modified.
	 */
	public int executeUpdate() throws ModelQueryException;

	/**
	 * Each setter binds a value to a parameter for the next executeQuery or executeUpdate. Index
	 * numbering and range checking are left to the implementation.
	 */
	public void setDouble(int parameterIndex, double x)
			throws ModelQueryException;

	public void setFloat(int parameterIndex, float x) throws ModelQueryException;

	public void setInt(int parameterIndex, int x) throws ModelQueryException;

	public void setLong(int parameterIndex, long x) throws ModelQueryException;

	public void setString(int parameterIndex, String x)
			throws ModelQueryException;
}
