package de.gardatix.ist.manesh.moco.utilities.reflect;

import de.gardatix.ist.manesh.moco.core.abstract_impl.MoCoObject;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Static reflection helpers.
 */
public class TypeUtils {

    /**
     * Converts a primitive Java class to its object wrapper version.
     * 
     * @param primType
     *            a primitive Java class (e.g. int.class)
     * @return the object wrapper corresponding to the primitive type (
     *         Integer.class). If primType is not a primitive Java type, it is
     *         simply returned.
     * 
     */
    public static Class<?> boxPrimitiveType(Class<?> primType) {
        // Wrapper classes and other reference types are returned unchanged.
        if (!primType.isPrimitive()) {
            return primType;
        }

        if (short.class.equals(primType)) {
            return Short.class;
        }
        if (byte.class.equals(primType)) {
            return Byte.class;
        }
        if (boolean.class.equals(primType)) {
            return Boolean.class;
        }
        if (char.class.equals(primType)) {
            return Character.class;
        }
        if (int.class.equals(primType)) {
            return Integer.class;
        }
        if (long.class.equals(primType)) {
            return Long.class;
        }
        if (float.class.equals(primType)) {
            return Float.class;
        }
        if (double.class.equals(primType)) {
            return Double.class;
        }
        // Reached only for void.class, which is primitive but has no wrapper here.
        throw new IllegalStateException("Could not box primitive type " + primType);
    }

    /**
     * Gathers all the fields of a component or a derivative of that component
     * which are decorated with a certain annotation.
     * 
     * @param clazz
     * @param annoType
     * @return A list of requested fields
     * 
     */
    public static List<Field> getFieldsWithAnnotation(Class<? extends MoCoObject> clazz,
            Class<? extends Annotation> annoType) {
        // getDeclaredFields sees private fields but not inherited ones, hence the walk up the
        // hierarchy. Subclass fields come first, and MoCoObject's own fields are never included.
        Class<?> walkedClass = clazz;
        ArrayList<Field> result = new ArrayList<Field>();

        do {
            Field[] fields = walkedClass.getDeclaredFields();
            for (Field f : fields) {
                if (f.getAnnotation(annoType) != null) {
                    result.add(f);
                }
            }

            // scan the superclasses as well until MoCoObject is reached
            walkedClass = walkedClass.getSuperclass();
        } while (walkedClass != MoCoObject.class);

        return result;
    }

    /**
     * Retrieves the getter for the specified property of the specified
     * component.
     * 
     * @param clazz
     * @param property
     * @return the getter
     * 
     * @throws NoSuchMethodException
     *             if no such getter is present
     */
    public static Method getGetter(Class<?> clazz, String property) throws NoSuchMethodException {
        // Example: "name" gives "getName". "is" getters are not found, and an empty property
        // throws StringIndexOutOfBoundsException. Only public methods, including inherited ones,
        // are found.
        String getterName = "get" + property.substring(0, 1).toUpperCase() + property.substring(1);

        try {
            return clazz.getMethod(getterName);
        } catch (SecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Get a method with a specific name where its formal parameters are
     * assignable from the actual parameters.
     * 
     * @param clazz
     *            the class to which the method belongs
     * @param methodName
     *            the name of the method
     * @param parameterTypes
     *            its actual parameters
     * @return the matching method
     * @throws NoSuchMethodError
     *             if no matching method was found
     * 
     */
    public static Method getParameterTypeCompatibleMethod(Class<?> clazz, String methodName,
            Class<?>... parameterTypes) {
        // Only public methods, including inherited ones. The first compatible one in array order
        // wins, and that order is unspecified when several overloads match.
        Method[] methods = clazz.getMethods();
        methodSearch: for (Method m : methods) {
            if (m.getName().equals(methodName)) {
                Class<?>[] pt = m.getParameterTypes();
                if (parameterTypes == null || parameterTypes.length == 0) {
                    // matches if actual args are null or empty and formal
                    // parameters are also empty
                    if (pt.length == 0) {
                        return m;
                    }
                } else {
                    // overloads with a different number of parameters can't match
                    if (pt.length != parameterTypes.length) {
                        continue methodSearch;
                    }

                    for (int i = 0; i < pt.length; ++i) {
                        // Boxing both sides lets an int parameter accept Integer.class, e.g. from
                        // getTypesForObjects(5). There is no widening: Integer does not match a
                        // long parameter.
                        Class<?> p1 = boxPrimitiveType(pt[i]);
                        // A null entry, as getTypesForObjects gives for a null argument, matches
                        // any reference parameter and no primitive one.
                        if (parameterTypes[i] == null) {
                            if (pt[i].isPrimitive()) {
                                continue methodSearch;
                            }
                            continue;
                        }
                        Class<?> p2 = boxPrimitiveType(parameterTypes[i]);

                        // one of the formal parameters doesn't match, move on
                        if (!p1.isAssignableFrom(p2)) {
                            continue methodSearch;
                        }
                    }

                    return m;
                }
            }
        }

        // This is an Error, so catch (Exception) does not catch it.
        throw new NoSuchMethodError(methodName);
    }

    /**
     * Retrieves the types of the supplied objects. It is a helper function
     * denoted to making it easier to retrieve the parameter types for a method
     * to be invoked through Java reflection.
     * 
     * @param objects
     *            the parameters passed to the method
     * @return an array containing the types of the objects supplied. Null will
     *         be returned if objects is not specified or empty.
     * 
     */
    public static Class<?>[] getTypesForObjects(Object... objects) {
        // null for null or empty input, which getParameterTypeCompatibleMethod treats as a request
        // for a no-argument method.
        Class<?>[] types = null;
        if (objects != null && objects.length > 0) {
            types = new Class<?>[objects.length];
            for (int i = 0; i < objects.length; ++i) {
                // A null element yields a null type at that index.
                types[i] = (objects[i] != null) ? objects[i].getClass() : null;
            }
        }

        return types;
    }

    /**
     * Finds out how many elements exist in the supplied iterator.
     * 
     * @param iterator
     *            a non-null {@code Iterator}
     * @return the number of remaining elements
     * @exception IllegalArgumentException
     *                thrown if the iterator is {@code null}
     * 
     */
    public static int sizeOfIterator(Iterator<?> iterator) {
        if (iterator == null) {
            throw new IllegalArgumentException("Attempted to compute the size of a null iterator");
        }

        int size = 0;
        // Consumes the iterator; it is exhausted afterwards.
        while (iterator.hasNext()) {
            iterator.next();
            ++size;
        }

        return size;
    }

}
