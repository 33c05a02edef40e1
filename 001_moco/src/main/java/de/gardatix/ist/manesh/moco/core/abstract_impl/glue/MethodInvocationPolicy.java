package de.gardatix.ist.manesh.moco.core.abstract_impl.glue;

import de.gardatix.ist.manesh.moco.core.abstract_impl.MoCoObject;

/**
 * Describes a method invocation policy holding logic for type-safe method dispatching.
 */
public interface MethodInvocationPolicy {

	/**
	 * Allows class extending this policy to allow/disallow any given object to provide a method.
	 * @param priority
	 * @param methodProvider
	 * @return	Whether or not the given method provider is allowed to invoke its function.
	 */
	public boolean allow(int priority, MoCoObject methodProvider);

	/**
	 * Called after all registered objects in a request for a specific method were executed.
	 * @return
	 */
	public Object getResult();

	/**
	 * Called at the beginning of the invocation flow.
	 * @param methodName
	 * @param metatypes
	 * @return	Whether or not to continue the method invocation flow.
	 */
	public boolean init(String methodName, Class<?>... metatypes);

	/**
	 * Called after an object is allowed to provide a function to compute the result.
	 * @param priority
	 * @param methodProvider
	 * @param result
	 * @return	Whether or not to proceed with the invocation flow.
	 */
	public boolean proceed(int priority, MoCoObject methodProvider, Object result);
}
