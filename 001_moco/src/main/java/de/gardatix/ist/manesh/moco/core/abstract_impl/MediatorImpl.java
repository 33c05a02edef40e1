/*
 * Routes calls by method name and argument types to registered MoCoObjects. Adding an object
 * registers each of its exported methods in a per-signature priority queue, and also indexes the
 * signature by name so lookups can fall back to a compatible overload. invokeMethod derives the
 * argument types, findMethodProvider picks the head of the matching queue, and the chosen object
 * then resolves and runs its own method. Registration, removal and lookups lock this instance.
 * When created behind a dynamic proxy, castTo hands out that proxy instead of this object.
 */
package de.gardatix.ist.manesh.moco.core.abstract_impl;

import de.gardatix.ist.manesh.moco.utilities.reflect.ExportedMethod;
import de.gardatix.ist.manesh.moco.utilities.reflect.MethodSignature;
import de.gardatix.ist.manesh.moco.utilities.reflect.TypeUtils;

import java.lang.reflect.Proxy;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MediatorImpl extends MoCoObject implements Mediator {

	/**
	 * Pairs a provider with its priority inside one signature's queue; the priority only changes
	 * through updateMethodProviderPriority, which reinserts the entry.
	 */
	private class MethodProvider implements Comparable<MethodProvider> {

		MoCoObject provider;

		int priority;

		public MethodProvider(MoCoObject provider, int priority) {
			this.provider = provider;
			this.priority = priority;
		}

		@Override
		public int compareTo(MethodProvider o) {
			// Reversed order puts the highest priority at the queue head: comparing a 5-entry with
			// a 2-entry gives 2 - 5 = -3, so the 5-entry comes first. The order between equal
			// priorities is unspecified.
			return o.priority - this.priority;
		}
	}

	/**
	 * Queues stay in the map after their providers are removed, so an entry can exist but be
	 * empty; lookups check for that.
	 */
	private final Map<MethodSignature, PriorityQueue<MethodProvider>> methodProviders = new HashMap<>();
	/**
	 * Method name to every signature registered under it, used only by the compatible fallback
	 * search.
	 */
	private final Map<String, Set<MethodSignature>> signatures = new HashMap<>();
	private final Set<MoCoObject> moCoObjects = new HashSet<>();
	private Logger mLogger;

	/**
	 * Set only by the proxy constructor; null when this class is instantiated directly.
	 */
	private Proxy mProxy;

	public MediatorImpl() {
	}

	public MediatorImpl(Proxy proxy) {
		this();
		mProxy = proxy;
	}

	@Override
	public void addMoCoObject(MoCoObject obj) {
		// Re-adding an object to its own mediator returns here, so its exported methods are not
		// registered again.
		if (obj.mediator == this) return;
		if (obj.mediator != null) {//Remove from other mediator first
			obj.mediator.removeMoCoObject(obj);
		}

		// Registered under this mediator's lock, like removal; the removal above is outside it, so
		// two mediators trading objects do not wait on each other.
		synchronized (this) {
			Collection<ExportedMethod> methods = obj.getExportedMethods();
			for (ExportedMethod method : methods) {
				registerMethodProvider(obj, method);
			}
			moCoObjects.add(obj);
			// The back-reference is written last, inside the lock, and is what removeMoCoObject
			// checks before detaching.
			obj.mediator = this;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> T castTo(Class<T> portType) {
		// The cast is unchecked: the proxy or this object is returned whatever portType is, so a
		// type it does not implement fails only where the caller uses the result.
		if (mProxy != null)
			return (T) mProxy;
		
		return (T) this;
	}

	@Override
	public synchronized MoCoObject findMethodProvider(String methodName, Class<?>... parameterTypes)
			throws NoSuchMethodException {
		MethodSignature ms = new MethodSignature(methodName, parameterTypes);
		PriorityQueue<MethodProvider> queue = methodProviders.get(ms);

		// The fallback returns the first compatible signature found in a HashSet, so with several
		// compatible overloads the choice is not fixed. An emptied exact queue falls back too.
		if (queue == null || queue.isEmpty()) {
			// Search parameter-compatible method and check again
			ms = findParameterCompatibleMethodSignature(methodName, parameterTypes);
			queue = methodProviders.get(ms);
		}

		// Both paths arrive here with a non-empty queue, so element() yields the highest-priority
		// provider.
		return queue.element().provider;
	}

	@Override
	public Collection<MoCoObject> getMoCoObjects() {
		// Read-only view backed by the live set, so it reflects later additions and removals.
		return Collections.unmodifiableCollection(moCoObjects);
	}

	@Override
	public <T> T invokeAndCatch(String methodName, Object... args) {
		// A missing provider becomes IllegalStateException, runtime exceptions pass through
		// unchanged, and any other Throwable, checked exceptions and Errors alike, is wrapped in
		// RuntimeException.
		try {
			return invokeMethod(methodName, args);
		} catch (NoSuchMethodException e) {
			throw new IllegalStateException("Mediator does not have a method provider for invoked method " + methodName, e);
		} catch (RuntimeException e) {
			throw e;
		} catch (Throwable e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public <T> T invokeMethod(String methodName, Object... parameters) throws Throwable {
		// The provider re-resolves the call against its own exported methods, so
		// exact-then-compatible matching runs at both levels on the same argument types from
		// TypeUtils.getTypesForObjects.
		return findMethodProvider(methodName, TypeUtils.getTypesForObjects(parameters)).invokeMethod(methodName, parameters);
	}

	@Override
	public synchronized void registerMethodProvider(MoCoObject provider, ExportedMethod method) {
		PriorityQueue<MethodProvider> queue = methodProviders.get(method.signature);
		if (queue == null) {
			queue = new PriorityQueue<>();
			methodProviders.put(method.signature, queue);
		} else {
			// A second provider for a signature is kept beside the first and only logged; priority
			// decides which one serves calls. A queue emptied by removal also triggers this
			// message.
			getLogger().error("Warning: " + method.signature + " redefined by instance of " + provider.getClass());
		}
		queue.add(new MethodProvider(provider, method.priority));
		addMethodSignature(method.signature);
	}

	@Override
	public synchronized void removeMoCoObject(MoCoObject obj) {
		// Objects owned by another mediator or by none are ignored.
		if (obj.mediator != this) return;

		// Every queue is scanned because the object's signatures are not recorded here; emptied
		// queues and their name index entries stay in place.
		for (Map.Entry<MethodSignature, PriorityQueue<MethodProvider>> entry : methodProviders.entrySet()) {
			PriorityQueue<MethodProvider> queue = entry.getValue();
			Iterator<MethodProvider> iterator = queue.iterator();
			while (iterator.hasNext()) {
				MethodProvider mp = iterator.next();
				if (mp.provider == obj) iterator.remove();
			}
		}
		moCoObjects.remove(obj);
		obj.mediator = null;
	}

	@Override
	public synchronized void updateMethodProviderPriority(MoCoObject provider, int priority, MethodSignature signature) {
		PriorityQueue<MethodProvider> queue = methodProviders.get(signature);
		if (queue == null) {
			// An unknown signature throws an Error; a known signature that lacks this provider is
			// left unchanged without notice.
			throw new NoSuchMethodError("Cannot update priority for method " + signature);
		}
		Iterator<MethodProvider> iterator = queue.iterator();
		while (iterator.hasNext()) {
			MethodProvider mp = iterator.next();
			if (mp.provider == provider) {
				// PriorityQueue does not reorder an element whose key changes, so the entry is
				// removed, updated and re-added; only the first entry for this provider moves.
				iterator.remove();
				mp.priority = priority;
				queue.add(mp);
				break;
			}
		}
	}

	// Help methods
	protected Logger getLogger() {
		// Created on first use under the instance lock; the logger is named after the runtime
		// class, so subclasses log under their own name.
		if (mLogger == null) {
			synchronized (this) {
				if (mLogger == null) {
					mLogger = LogManager.getLogger(getClass());
				}
			}
		}
		return mLogger;
	}

	private synchronized void addMethodSignature(MethodSignature sig) {
		Set<MethodSignature> set = signatures.get(sig.methodName);
		if (set == null) {
			set = new HashSet<>();
			signatures.put(sig.methodName, set);
		}
		set.add(sig);
	}

	private synchronized MethodSignature findParameterCompatibleMethodSignature(String methodName, Class<?>... parameterTypes)
			throws NoSuchMethodException {
		Set<MethodSignature> msl = signatures.get(methodName);
		if (msl == null || msl.isEmpty())
			throw new NoSuchMethodException(methodName);

		for (MethodSignature ms : msl) {
			// Signatures whose providers were all removed are skipped, so the caller's queue
			// lookup finds a non-empty queue.
			if (ms.areParametersCompatible(parameterTypes) && !methodProviders.get(ms).isEmpty()) return ms;
		}
		throw new NoSuchMethodException(methodName);
	}

}
