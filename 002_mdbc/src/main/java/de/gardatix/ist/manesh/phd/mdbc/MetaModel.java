package de.gardatix.ist.manesh.phd.mdbc;

/**
 * This interface does not have any method since meta models are entirely implementation-dependent.
 * However, the mdbc resource driver must be able to create at least the empty model for a meta model
 * given by a URI.
 *
 */
public interface MetaModel {
}
