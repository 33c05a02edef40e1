package de.gardatix.ist.manesh.moco.utilities.reflect;

import de.gardatix.ist.manesh.moco.core.abstract_impl.MethodCategory;
import de.gardatix.ist.manesh.moco.core.abstract_impl.MoCoObject;

/**
 * Describes a method and its characteristics.
 */
public class ExportedMethod {
    /**
     * The priority of this method.
     */
    public int priority;

    /**
     * The category which identifies the purpose of the method. See
     * {@link MethodCategory}.
     */
    public final MethodCategory category;

    /**
     * The signature of this method.
     */
    public final MethodSignature signature;

    /**
     * Without an Export annotation the category is UNKNOWN and priority keeps the int default 0.
     */
    public ExportedMethod(MethodSignature signature) {
        this.signature = signature;
        this.category = MethodCategory.UNKNOWN;
    }

    /**
     * Priority and category come from the annotation; priority stays mutable afterwards.
     */
    public ExportedMethod(MethodSignature signature, MoCoObject.Export exportAnnotation) {
        this.signature = signature;
        this.priority = exportAnnotation.priority();
        this.category = exportAnnotation.category();
    }

}
