package de.gardatix.ist.manesh.moco.core.abstract_impl.glue;

import de.gardatix.ist.manesh.moco.core.abstract_impl.Mediator;

/**
 * Implements a generic java method invocation proxy.
 *
 */
@Deprecated
public abstract class AbstractPortInterfaceProxy {

	/**
	 * A reference to the mediator used for invoking local methods.
	 */
	protected final Mediator mediator;

	/**
	 * Default constructor.
	 * @param m
	 */
	public AbstractPortInterfaceProxy(Mediator m) {
		mediator = m;
	}

	/**
	 * Invokes a Java method via the mediator.
	 * @param methodName
	 * @param args
	 * @return
	 * @throws Throwable
	 */
	protected <T> T invokeMethod(String methodName, Object... args) throws Throwable {
		try {
			// T is inferred from the caller's target type, so a mismatched return value fails with
			// ClassCastException at the call site.
			return mediator.invokeMethod(methodName, args);

			// FIXME Distinguish between proxy-specific exception types.
		} catch (NoSuchMethodException e) {
			// Only NoSuchMethodException is wrapped, naming the concrete proxy class; every other
			// Throwable passes through unchanged.
			throw new RuntimeException("Could not relay method call through proxy of type " + getClass(), e);
		}
	}
}
