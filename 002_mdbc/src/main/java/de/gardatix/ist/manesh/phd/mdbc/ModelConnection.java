package de.gardatix.ist.manesh.phd.mdbc;

/**
 * This interface represents a connection to a model. Although the raw model
 * object is only exposed as a generic type, the driver implementation should
 * know which class the raw object should be cast to. Please note that the model
 * connection is not designed for parallel use of the underlying model.
 *
 */
public interface ModelConnection {

	/**
	 * Transaction levels in the style of JDBC's Connection constants, where a higher value gives
	 * stronger isolation. No method of this interface takes or returns a level, so each driver
	 * decides how to use them. A connection whose commit and rollback always throw, like
	 * JGralabModelConnection, effectively has level TRANSACTION_NONE.
	 */
	public static final int TRANSACTION_NONE = 0;
	public static final int TRANSACTION_READ_UNCOMMITED = 1;
	public static final int TRANSACTION_READ_COMMITED = 2;

	/**
	 * Key to map {@link java.io.InputStream} objects that should be used
	 * instead of the default data file.
	 */
	public static final String PROP_INPUTSTREAM = "__inputStream";

	/**
	 * Closes this model connection. This method also invalidates all open model
	 * result sets and prepared statements, but not model element iterators, as
	 * they need a full path.
	 */
	public void close() throws ModelQueryException;

	/**
	 * Commit the latest ongoing transaction to the model. Depending on the
	 * transaction level and the underlying implementation, it may be, that
	 * other model connections to the same model are not able to access the
	 * model until this method has successfully returned. If a model connection
	 * does not support transactions, it must throw an exception when this
	 * method is being called.
	 */
	public void commit() throws ModelQueryException;

	/**
	 * Returns the raw meta model. The actual type is application- resp.
	 * driver-dependent and will be cast by the client.
	 *
	 * @return the raw meta model object.
	 */
	public <T> T getRawMetaModel() throws ModelQueryException;

	/**
	 * Returns the raw model. The actual type is application- resp.
	 * driver-dependent and will be cast by the client.
	 *
	 * @return the raw model object.
	 */
	public <T> T getRawModel() throws ModelQueryException;

	/**
	 * @return <code>true</code>, if this model has been closed, otherwise
	 *         <code>false</code>.
	 */
	public boolean isClosed() throws ModelQueryException;

	/**
	 * @return <code>true</code>, if this model connection is read-only,
	 *         otherwise <code>false</code>.
	 */
	public boolean isReadOnly() throws ModelQueryException;

	/**
	 * Discards the current transaction. See documentation of
	 * {@link #commit()}.
	 */
	public void rollback() throws ModelQueryException;
}
