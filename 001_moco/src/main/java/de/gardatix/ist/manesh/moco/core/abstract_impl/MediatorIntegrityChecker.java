/*
 * Checks, at construction, that every port method of a mediator resolves to a provider. It walks
 * the interfaces directly implemented by the mediator's runtime class, including each interface's
 * inherited methods, and skips methods declared by Mediator or by MoCoObject types. Each remaining
 * method is looked up through findMethodProvider with its declared parameter types, so compatible
 * overloads count. Methods whose lookup throws NoSuchMethodException are collected as
 * unimplemented.
 */
package de.gardatix.ist.manesh.moco.core.abstract_impl;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class MediatorIntegrityChecker {

	private final Map<Method, Set<MoCoObject>> mPortMethodProvider; 
	private final Set<Class<?>> mPorts;
	private final Set<Method> mUnimplemented;
	private final Mediator mMediator;

	public MediatorIntegrityChecker(Mediator med) {
		mMediator = med;
		mPorts = new HashSet<>();
		mUnimplemented = new HashSet<>();
		mPortMethodProvider = new HashMap<>();

		Class<?>[] interfaces = med.getClass().getInterfaces();
		for (Class<?> i : interfaces) {
			for (Method m : i.getMethods()) {
				Class<?> declaringClass = m.getDeclaringClass();
				if (declaringClass == Mediator.class || MoCoObject.class.isAssignableFrom(declaringClass)) continue;
				mPorts.add(i);
				Set<MoCoObject> list = mPortMethodProvider.get(m);
				if (list == null) {
					list = new HashSet<>();
					mPortMethodProvider.put(m, list);
				}
				try {
					list.add(med.findMethodProvider(m.getName(), m.getParameterTypes()));
				} catch (NoSuchMethodException e) {
					mUnimplemented.add(m);
				}
			}
		}
	}

	/**
	 * Returns the internal set itself, not a copy.
	 */
	public Set<Method> getUnimplementedMethods() {
		return mUnimplemented;
	}

	public boolean isFullyImplemented() {
		return mUnimplemented.isEmpty();
	}

	public Mediator getMediator() {
		return mMediator;
	}

}
