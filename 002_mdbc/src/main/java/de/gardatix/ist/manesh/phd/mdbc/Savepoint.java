package de.gardatix.ist.manesh.phd.mdbc;

/**
 * This interface does not have any method since savepoints are entirely implementation-dependent.
 * They allow to create intermediate transactions that can be reverted.
 *
 */
public interface Savepoint {
}
