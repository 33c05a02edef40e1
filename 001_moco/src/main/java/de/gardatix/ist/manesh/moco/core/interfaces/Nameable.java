package de.gardatix.ist.manesh.moco.core.interfaces;

/**
 * Default interface for items in the MoCoBase that provide a name.
 *
 */
interface Nameable {

	/** Retrieve the current name. */
	public String getName();

	/** Set the current name. */
	public void setName(String name);

	/** Check if this name is valid for this Nameable. */
	public boolean isNameValid(String name);
}
