package de.gardatix.ist.manesh.phd.mdbc;

/**
 * This interface does not have any method since meta model elements are
 * entirely implementation-dependent. However, the mdbc resource driver must be
 * able to return at least the name of a meta model element.
 *
 */
public interface MetaModelElement {
}
