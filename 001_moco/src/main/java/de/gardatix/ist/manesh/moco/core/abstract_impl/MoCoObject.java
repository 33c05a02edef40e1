/*
 * Base for components that a mediator combines. On first use each object reflects over its own
 * class and superclasses, below this base class, for methods marked Export, and caches them both
 * as exported signatures and as a signature-to-method map. The mediator registers those signatures
 * and calls back through invokeMethod. Fields marked Inspectable are likewise collected once and
 * read by name through a public field or a getter. The package-private mediator field is written
 * by the mediator when the object is added or removed.
 */
package de.gardatix.ist.manesh.moco.core.abstract_impl;

import de.gardatix.ist.manesh.moco.core.interfaces.code.IFieldInspectable;
import de.gardatix.ist.manesh.moco.utilities.reflect.ExportedMethod;
import de.gardatix.ist.manesh.moco.utilities.reflect.InspectableField;
import de.gardatix.ist.manesh.moco.utilities.reflect.MethodSignature;
import de.gardatix.ist.manesh.moco.utilities.reflect.TypeUtils;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class MoCoObject implements IFieldInspectable {
	
	@Documented
	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.TYPE)
	public @interface PartiallyImplements {
		public Class<?>[] interfaces();
	}



	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.FIELD)
	public @interface Inspectable {
		// Marker annotation to indicate a field is manually exported and inspectable.
	}
	


	@Documented
	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.METHOD)
	public @interface Const {
		// Marker annotation to indicate the method result does not depend on the state of the GlobalState
	}
	

	@Documented
	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.METHOD)
	public @interface Export {
		MethodCategory category() default MethodCategory.UNKNOWN;
		String portMethodName() default ""; // Default value: use declared method name
		int priority() default 0;
	}

	/**
	 * All three caches are null until the first scan; each scan method fills its caches once under
	 * the object lock.
	 */
	private Map<String, InspectableField> inspectableFields;
	/**
	 * Keyed by port name, which may differ from the Java method name, plus the declared parameter
	 * types.
	 */
	private Map<MethodSignature, Method> invocationMapping;
	private Collection<ExportedMethod> exportedMethods;

	/**
	 * Null while the object belongs to no mediator; MediatorImpl sets and clears it during add and
	 * remove.
	 */
	Mediator mediator;

	/**
	 * Gets a collection of all methods that are exported (i.e. overwritable) by this MoCoObject.
	 * @return The collection of registered methods
	 */
	public Collection<ExportedMethod> getExportedMethods() {
		scanExportedMethods();
		// The cached mutable list is returned itself, not a copy.
		return exportedMethods;
	}

	@Override
	public InspectableField getInspectableField(String name) {
		scanInspectableFields();
		InspectableField ins = inspectableFields.get(name);
		// Unknown names raise NoSuchFieldError, an Error rather than an exception.
		if (ins == null) throw new NoSuchFieldError("Field `" + name + "` is not inspectable or does not exist.");
		return ins;
	}

	@Override
	public Collection<InspectableField> getInspectableFields() {
		scanInspectableFields();
		return Collections.unmodifiableCollection(inspectableFields.values());
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> T getInspectableFieldValue(String name) {
		scanInspectableFields();
		if (!inspectableFields.containsKey(name)) throw new NoSuchFieldError("Field `" + name + "` is not inspectable or does not exist.");
		Class<?> thisClass = this.getClass();
		try {
			// getField finds only public fields; for a non-public field the exception sends the
			// read to the getter that TypeUtils finds instead.
			Field f = thisClass.getField(name);
			return (T) f.get(this);
		} catch (Exception e) {
			try {
				return (T) TypeUtils.getGetter(thisClass, name).invoke(this);
			} catch (NoSuchMethodException e1) {
				throw new IllegalStateException("Inspectable field " + name + " of class " + thisClass + " is unreachable (private and no alternative getter method)");
			} catch (IllegalAccessException e1) {
				throw new IllegalStateException(e1);
			} catch (IllegalArgumentException e1) {
				throw new IllegalStateException(e1);
			} catch (InvocationTargetException e1) {
				throw new IllegalStateException(e1);
			}
		}
		
	}

	public Mediator getMediator() {
		return mediator;
	}

	public <T> T getMediatorAs(Class<T> portType) {
		// Throws NullPointerException while the object is not registered with a mediator.
		return mediator.castTo(portType);
	}

	@SuppressWarnings("unchecked")
	public <T> T invokeMethod(String methodName, Object... params) throws Throwable {
		scanExportedMethods();
		MethodSignature ms = new MethodSignature(methodName, TypeUtils.getTypesForObjects(params));
		// An exact match on port name and runtime argument types is tried first; otherwise the
		// first same-named compatible signature is taken, in hash map order.
		Method method = invocationMapping.get(ms);
		// Check compatible methods for mapping
		if (method == null) {
			// TODO: Use priority-ordered data structure instead
			for (Map.Entry<MethodSignature, Method> entry : invocationMapping.entrySet()) {
				MethodSignature rms = entry.getKey();
				if (rms.methodName.equals(methodName) && rms.areParametersCompatible(ms.parameterTypes)) {
					method = entry.getValue();
					break;
				}
			}
			if (method == null)
				throw new NoSuchMethodException("Error in invocation of MoCoObject method. Cannot resolve " + ms);
		}
		try {
			// Access was enabled during the scan, so non-public exported methods can run; the
			// method's own exception is unwrapped from InvocationTargetException and rethrown as
			// is.
			return (T) method.invoke(this, params);
		} catch (IllegalAccessException e) {
			throw e;
		} catch (IllegalArgumentException e) {
			throw e;
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}

	public void setMediator(Mediator mediator) {
		// The object is detached from its current mediator before being added; a null argument
		// throws NullPointerException.
		if (this.mediator != null) this.mediator.removeMoCoObject(this);
		mediator.addMoCoObject(this);
	}

	/**
	 * Synchronized so that concurrent first calls scan only once.
	 */
	private synchronized void scanExportedMethods() {
		if (exportedMethods == null) {
			invocationMapping = new HashMap<>();
			exportedMethods = new ArrayList<>();
			Class<?> walkedClass = this.getClass();
			// The walk stops before MoCoObject itself, so its methods are never exported. If a
			// subclass and a superclass export the same signature, each adds an ExportedMethod;
			// the superclass Method, stored later, replaces the mapping, though a reflective
			// invoke still runs the override.
			do { // Walk up the inheritance hierarchy
				Method[] methods = walkedClass.getDeclaredMethods();
				for (Method m : methods) {
					Export export = m.getAnnotation(Export.class);
					if (export != null) {
						String portMethodName = export.portMethodName();
						if (portMethodName == null || portMethodName.isEmpty()) {
							portMethodName = m.getName();
						}
						// Example: a method foo(int) with portMethodName bar is stored under
						// bar(int), so the mediator calls it as bar while reflection still invokes
						// foo.
						MethodSignature ms = new MethodSignature(portMethodName, m.getParameterTypes());
						ExportedMethod ex = new ExportedMethod(ms, export);
						m.setAccessible(true);
						invocationMapping.put(ms, m); // TODO Add validation of invocation mapping
						exportedMethods.add(ex);
					}
				}
				walkedClass = walkedClass.getSuperclass();
			} while (walkedClass != MoCoObject.class); 
		}
	}

	private synchronized void scanInspectableFields() {
		if (inspectableFields == null) {
			inspectableFields = new HashMap<>();

			// Fields are keyed by name, so only one of several fields sharing a name is kept.
			List<Field> fields = TypeUtils.getFieldsWithAnnotation(this.getClass(), Inspectable.class);

			for (Field f : fields) {
				InspectableField ins = new InspectableField(this, f.getName(), f.getType());
				inspectableFields.put(ins.getName(), ins);
			}
		}
	}

}
