package de.gardatix.ist.manesh.moco.core.abstract_impl;

import de.gardatix.ist.manesh.moco.core.abstract_impl.model.MoCoModelObject;
import de.gardatix.ist.manesh.moco.core.interfaces.model.ModelManager;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.ClassUtils;

/**
 * Collects MoCoObject types, ready-made instances and an optional model manager, then build
 * creates the mediator and registers every object with it.
 */
public class MediatorBuilder {

	/**
	 * Invocation handler behind a dynamic mediator proxy. Methods declared on Mediator go straight
	 * to the backing MediatorImpl. Every other method, port methods included, is dispatched by
	 * name through invokeMethod.
	 */
	private static class ProxyDelegator implements InvocationHandler {

		private Mediator mMediator;
		private Class<?> mMediatorChildType;

		public ProxyDelegator(Class<?> mediatorChildType) {
			mMediatorChildType = mediatorChildType;
		}

		@Override
		public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
			// The MediatorImpl is created on the first call because the proxy only exists once
			// Proxy.newProxyInstance has returned. It is handed the proxy so that castTo returns
			// the proxy and not the backing object.
			if (mMediator == null) {
				mMediator = new MediatorImpl((Proxy) proxy);
			}
			if (method.getDeclaringClass() == Mediator.class) {
				try {
					return method.invoke(mMediator, args);
				} catch (InvocationTargetException e) {
					// Unwraps the reflection wrapper so callers see the exception thrown by the
					// mediator itself.
					throw e.getTargetException();
				}
			}
			String methodName = method.getName();
			// A null args array means a call without arguments. toString is answered here so
			// printing the proxy needs no provider; equals and hashCode compare by identity.
			if ("toString".equals(methodName) && args == null)
				return "Mediator proxy based on " + mMediatorChildType.toString();
			if ("hashCode".equals(methodName) && args == null)
				return System.identityHashCode(proxy);
			if ("equals".equals(methodName) && method.getDeclaringClass() == Object.class)
				return proxy == args[0];

			return mMediator.invokeMethod(methodName, args);
		}

	}
	
	private final Class<? extends Mediator> mMediatorType;
	private ModelManager mModelManager;
	private final Set<Class<? extends MoCoObject>> mMoCoObjectTypes;
	private Class<? extends ModelManager> mModelManagerType;
	private List<MoCoObject> mMoCoObjects;

	private MediatorBuilder(Class<? extends Mediator> mediatorType) {
		mMediatorType = mediatorType;
		mMoCoObjectTypes = new HashSet<>();
		mMoCoObjects = new ArrayList<>();
	}

	/**
	 * Creates a new mediator builder based on the given mediator type.
	 * The mediator type can be an interface, abstract class or concrete class type.
	 * If it is an interface or abstract class, a dynamic proxy to this type will be created.
	 * Otherwise, an instance based on this type will be created.
	 */
	public static MediatorBuilder forMediatorType(Class<? extends Mediator> mediatorType) {
		return new MediatorBuilder(mediatorType);
	}

	/**
	 * Adds a MoCoObject class type to include in the mediator when building and automatically instantiates a MoCoObject of this type.
	 * The MoCoObject type needs to have a parameterless constructor with zero arguments.
	 */
	public MediatorBuilder addMoCoObjectType(Class<? extends MoCoObject> ctype) {
		mMoCoObjectTypes.add(ctype);
		return this;
	}

	/**
	 * Adds a list of MoCoObject instances to include in the mediator when building. 
	 */
	public MediatorBuilder addMoCoObjects(MoCoObject... objs) {
		for (MoCoObject mo : objs) {
			mMoCoObjects.add(mo);
		}
		return this;		
	}

	/**
	 * Adds a list of MoCoObject class type to include in the mediator when building and automatically instantiates a MoCoObject of this type.
	 * The MoCoObject type need to have a parameterless constructor with zero arguments.
	 */
	@SuppressWarnings("unchecked")
	public MediatorBuilder addMoCoObjectTypes(Class<?>... ctypes) {
		for (Class<?> t : ctypes) {
			mMoCoObjectTypes.add((Class<? extends MoCoObject>) t);
		}
		return this;
	}

	/**
	 * Creates the mediator instance as an implementation of the given mediator class type, or as a dynamic proxy that invokes all 
	 * methods implemented by the mediator class type originating from the tree mediator. 
	 * @param <M> The mediator type
	 * @return The mediator instance
	 */
	public <M extends Mediator> M build() {
		// The mediator has to exist before any object can be registered with it, and the model
		// manager is handed to objects only after they are added.
		M mediator = createMediatorInstance();
		ModelManager mm = createModelManager();
		createAndAddMoCoObjects(mediator, mm);
		return mediator;
	}

	/**
	 * Creates the mediator instance like {@link #build()} and performs an integrity check on it
	 * post-creation.
	 * If the integrity check fails, an exception is thrown, otherwise returns the inspected mediator instance.
	 * @return The mediator instance
	 */
	public <M extends Mediator> M buildAndCheck() throws InconsistentMediatorException {
		M mediator = build();
		MediatorIntegrityChecker ic = new MediatorIntegrityChecker(mediator);
		if (!ic.isFullyImplemented()) throw new InconsistentMediatorException(ic);
		return mediator;
	}

	/**
	 * Sets the model manager to use when creating the mediator.
	 * <br/><br/>
	 * Causes all created MoCoObject instances to get their model manager to this model manager instance.
	 * If this method is set, no instance of the manager type will be created.
	 * @param mm The model manager to set
	 */
	public MediatorBuilder setModelManager(ModelManager mm) {
		mModelManager = mm;
		return this;
	}

	/**
	 * Configures the mediator builder to create an instance of the given model manager type and use the created instance as a model manager.
	 * <br/><br/>
	 * The model manager class type needs a parameterless constructor with zero arguments.
	 * <br/><br/>
	 * Causes all created MoCoObject instances to get their model manager to this model manager instance. 
	 */
	public MediatorBuilder setModelManagerType(Class<? extends ModelManager> mm) {
		mModelManagerType = mm;
		return this;
	}

	private void createAndAddMoCoObjects(Mediator mediator, ModelManager mm) {
		// Types are held in a HashSet, so a duplicate type yields a single instance and the order
		// in which type-created objects are registered is not fixed.
		for (Class<? extends MoCoObject> cls : mMoCoObjectTypes) {
			try {
				// Requires an accessible no-argument constructor. Any failure here, including one
				// from the constructor or from registration, is rethrown as IllegalStateException.
				MoCoObject o = cls.newInstance();
				mediator.addMoCoObject(o);
				if (mm != null && o instanceof MoCoModelObject)
					((MoCoModelObject) o).setModelManager(mm);
			} catch (Exception e) {
				throw new IllegalStateException("Could not create MoCoObject instance " + cls, e);
			}
		}
		// Instances added directly are registered as given and are not handed the model manager.
		for (MoCoObject mo : mMoCoObjects) {
			mediator.addMoCoObject(mo);
		}
	}

	@SuppressWarnings("unchecked")
	private <M extends Mediator> M createMediatorInstance() {
		// Interfaces and abstract classes cannot be instantiated, so they are backed by a proxy
		// instead.
		if (Modifier.isAbstract(mMediatorType.getModifiers()) || mMediatorType.isInterface()) {
			return (M) createMediatorProxy();					
		} else {
			try {
				return (M) mMediatorType.newInstance();
			} catch (InstantiationException | IllegalAccessException e) {
				throw new IllegalStateException("Cannot create instance of " + mMediatorType, e);
			}
		}
	}

	private Mediator createMediatorProxy() {
		Class<?>[] interfaces;
		// For an abstract class the proxy implements all interfaces of that class, inherited ones
		// included, but not the class itself.
		if (mMediatorType.isInterface())
			interfaces = new Class<?>[]{mMediatorType};
		else
			interfaces = ClassUtils.getAllInterfaces(mMediatorType).toArray(new Class<?>[0]);
		return (Mediator) Proxy.newProxyInstance(mMediatorType.getClassLoader(), 
				interfaces, 
				new ProxyDelegator(mMediatorType));
	}

	private ModelManager createModelManager() {
		// An explicitly set instance takes precedence over a configured type. With neither of them
		// set, null is returned and no object gets a model manager.
		if (mModelManager != null) return mModelManager;
		if (mModelManagerType != null) {
			try {
				return mModelManagerType.newInstance();
			} catch (InstantiationException | IllegalAccessException e) {
				throw new IllegalStateException("Cannot create instance of " + mModelManagerType, e);
			}
		}
		return null;	
	}

}
