package de.gardatix.ist.manesh.moco.core.abstract_impl;

import de.gardatix.ist.manesh.moco.utilities.reflect.ExportedMethod;
import de.gardatix.ist.manesh.moco.utilities.reflect.MethodSignature;

import java.util.Collection;

/**
 * A mediator dispatches port method calls to registered MoCoObjects by method name and the runtime
 * types of the arguments. Several objects may export the same signature, and the provider with the
 * highest priority answers. Callers can reach port methods either through invokeMethod or by
 * casting the mediator to a port interface with castTo.
 */
public interface Mediator {

	/**
	 * Returns this mediator (or the proxy it backs) as the given <code>portType</code>.
	 * <p>
	 * @param portType The type that is used as an interface to the mediator
	 * @return The mediator as the given port type
	 */
	public abstract <T> T castTo(Class<T> portType);

	/**
	 * Register a MoCo object within the mediator so that it can be accessed and functionally combined
	 * @param obj The object to register
	 */
	public abstract void addMoCoObject(MoCoObject obj);

	/**
	 * Removes an object from a Mediator.
	 * If it is currently not a part of this mediator's objects, nothing will happen.
	 * @param obj The object to remove
	 */
	public abstract void removeMoCoObject(MoCoObject obj);

	/**
	 * Gets the responsible object for a method and its parameter types.
	 * @param methodName The methodName to resolve
	 * @param signature The types of the parameters of the method 
	 * @return The method provider
	 * @throws NoSuchMethodException 
	 */
	public abstract MoCoObject findMethodProvider(String methodName, Class<?>... signature) throws NoSuchMethodException;

	/**
	 * Returns the collection of all registered MoCo Objects currently handled by this mediator instance.
	 * @return The collection of registered MoCoObjects
	 */
	public abstract Collection<MoCoObject> getMoCoObjects();

	/**
	 * Invokes an arbitray method on the mediator without declaring a fixed method call
	 * @param methodName The methodName of the invoked method
	 * @param parameters The parameters used in the invoked method
	 * @return The result that was produced by the method provider
	 * @throws Throwable Aside from an exception thrown by the method provider, this exception can also be
	 * an NoSuchMethodException if the method name could not be resolved, or a IllegalArgumentException if the
	 * parameter types do not match the given object arguments.
	 */
	public abstract <T> T invokeMethod(String methodName, Object... parameters) throws Throwable;

	/**
	 * Assigns the given provider for the given exported method
	 * @param provider
	 * @param method
	 */
	public abstract void registerMethodProvider(MoCoObject provider, ExportedMethod method);

	/**
	 * Updates an existing method provider with a new priority.
	 * @param obj
	 */
	public abstract void updateMethodProviderPriority(MoCoObject obj, int priority, MethodSignature signature);

	/**
	 * A convenience method to safely invoke a method (i.e. in final blocks) without having to deal with type-specific 
	 * checked exceptions.
	 * @param methodName The name of the method to invoke
	 * @param args The arguments to use in the method to invoke
	 */
	public abstract <T> T invokeAndCatch(String methodName, Object... args);

}
