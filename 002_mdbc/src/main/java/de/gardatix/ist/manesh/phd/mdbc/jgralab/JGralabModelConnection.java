/*
 * Wraps a JGraLab graph as a ModelConnection. Its only state is the package-visible graph field,
 * which the driver and serializer in this package read directly; setting that field to null is
 * what marks the connection closed. Transactions are unsupported, so commit and rollback always
 * throw.
 */
package de.gardatix.ist.manesh.phd.mdbc.jgralab;

import de.gardatix.ist.manesh.phd.mdbc.ModelConnection;
import de.gardatix.ist.manesh.phd.mdbc.ModelQueryException;
import de.gardatix.jgralab.Graph;

public class JGralabModelConnection implements ModelConnection {

	Graph graph;

	JGralabModelConnection(Graph graph) {
		this.graph = graph;
	}

	@Override
	public void close() throws ModelQueryException {
		graph = null;
	}

	@Override
	public void commit() throws ModelQueryException {
		throw new ModelQueryException("Unsupported operation.");
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> T getRawMetaModel() throws ModelQueryException {
		return (T) graph.getSchema();
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> T getRawModel() throws ModelQueryException {
		// Returns null once the connection has been closed.
		return (T) graph;
	}

	@Override
	public boolean isClosed() throws ModelQueryException {
		return (graph == null);
	}

	@Override
	public boolean isReadOnly() throws ModelQueryException {
		return false;
	}

	@Override
	public void rollback() throws ModelQueryException {
		throw new ModelQueryException("Unsupported operation.");
	}

}
