package de.gardatix.ist.manesh.moco.core.abstract_impl.glue;

import de.gardatix.ist.manesh.moco.core.abstract_impl.Mediator;
import de.gardatix.ist.manesh.moco.core.abstract_impl.MoCoObject;
import de.gardatix.ist.manesh.moco.core.abstract_impl.model.MoCoModelObject;
import de.gardatix.ist.manesh.moco.core.interfaces.model.ModelManager;

import java.util.HashSet;
import java.util.Set;

/**
 * Builder class for containers.
 *
 */
@Deprecated
public class MediatorBuilder {

	/** The mediator class. TODO Choose mediator based on annotations in module/subsystem classes. */
	private Class<? extends Mediator> mediatorClass;

	/** The generic model manager used to retrieve model connections for MoCoModelObjects. */
	private ModelManager modelManager;
	/**
	 * Used only when no ModelManager instance is set; a set instance always takes precedence.
	 */
	private Class<? extends ModelManager> modelManagerClass;

	/** Set of module classes that were added to this builder. */
	private final Set<Class<? extends MoCoObject>> moCoObjectClasses = new HashSet<Class<? extends MoCoObject>>();

	/** Default constructor. */
	public MediatorBuilder() {
	}

	/**
	 * Convenience constructor that sets up the mediator type.
	 * @param mCls	The mediator class to use.
	 */
	public MediatorBuilder(Class<? extends Mediator> mCls) {
		this();
		mediatorClass = mCls;
	}

	/**
	 * Adds a single moco object class to this builder.
	 * @param voCls		The class to add to this builder.
	 * @return			A reference to this builder instance to allow for builder-style chaining of setter calls.
	 */
	public MediatorBuilder addMoCoObjectType(Class<? extends MoCoObject> voCls) {
		// Held in a HashSet: adding a class twice creates only one object, and objects reach the
		// mediator in no defined order.
		moCoObjectClasses.add(voCls);
		return this;
	}

	/**
	 * Adds multiple moco object classes to this builder.
	 * @param classes	A varargs list of moco object classes to add to this builder.
	 * @return			A reference to this builder instance to allow for builder-style chaining of setter calls.
	 */
	public MediatorBuilder addMoCoObjectTypes(Class<?>... classes) {
		for (Class<?> voCls : classes) {
			// The cast is unchecked; a class that is not a MoCoObject is only rejected later in
			// create(), as an IllegalStateException.
			moCoObjectClasses.add((Class<? extends MoCoObject>) voCls);
		}
		return this;
	}

	/**
	 * Creates a Mediator instance and adds all registered moco objects to it.
	 * @return	A configured mediator instance.
	 */
	public <M extends Mediator> M create() {
		try {
			// Needs mediatorClass to be set and to have a no-arg constructor; any failure,
			// including a null class, becomes an IllegalStateException.
			Mediator m = mediatorClass.newInstance(); // TODO Use getConstructor for more fine-grained handling.

			ModelManager mm = modelManager;

			// Instantiated anew on every create() call, whereas a set instance is shared by all
			// mediators built.
			if ((mm == null) && (modelManagerClass != null)) {
				mm = modelManagerClass.newInstance();
			}

			createMoCoObjects(m, mm);

			// Unchecked cast; a mismatched M fails with ClassCastException at the caller.
			return (M) m;
		} catch (Exception e) {
			throw new IllegalStateException("Could not create mediator instance " + mediatorClass, e);
		}
	}

	/**
	 * Sets the mediator class.
	 * @param mCls	The mediator class to instantiate.
	 * @return		A reference to this builder instance to allow for builder-style chaining of setter calls.
	 */
	public MediatorBuilder setMediator(Class<? extends Mediator> mCls) {
		mediatorClass = mCls;
		return this;
	}

	public MediatorBuilder setModelManager(Class<? extends ModelManager> mmCls) {
		modelManagerClass = mmCls;
		return this;
	}

	public MediatorBuilder setModelManagerInstance(ModelManager mm) {
		modelManager = mm;
		return this;
	}

	/**
	 * Each registered class is instantiated once per create() call through its no-arg constructor.
	 */
	private void createMoCoObjects(Mediator m, ModelManager mm) {
		for (Class<? extends MoCoObject> cls : moCoObjectClasses) {
			try {
				MoCoObject o = cls.newInstance();
				m.addMoCoObject(o);

				// Without a model manager, model objects are added with none set.
				if ((mm != null) && (o instanceof MoCoModelObject)) {
					((MoCoModelObject) o).setModelManager(mm);
				}
			} catch (Exception e) {
				// The first failure aborts; objects already added stay in the discarded mediator.
				throw new IllegalStateException("Could not create MoCoObject instance " + cls, e);
			}
		}
	}
}
