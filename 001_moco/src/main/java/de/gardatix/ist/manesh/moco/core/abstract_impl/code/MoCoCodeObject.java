/*
 * Empty MoCoObject subclass that adds no fields or behavior of its own.
 */
package de.gardatix.ist.manesh.moco.core.abstract_impl.code;

import de.gardatix.ist.manesh.moco.core.abstract_impl.MoCoObject;

public class MoCoCodeObject extends MoCoObject {
	
}
