/*
 * Checked exception for a mediator whose port methods lack providers; it keeps the checker so
 * callers can list the missing methods.
 */
package de.gardatix.ist.manesh.moco.core.abstract_impl;

public class InconsistentMediatorException extends Exception {

	private MediatorIntegrityChecker mIC;

	private static final long serialVersionUID = 6918977775156678279L;

	
	public InconsistentMediatorException(MediatorIntegrityChecker ic) {
		super(ic.getMediator() + " has unimplemented methods: " + ic.getUnimplementedMethods());
		mIC = ic;
	}
	
	public MediatorIntegrityChecker getIntegrityChecker() {
		return mIC;
	}
	

}
