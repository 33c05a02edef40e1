package de.gardatix.ist.manesh.moco.utilities.reflect;

import java.util.Arrays;

/**
 * Identifies a method by its name and parameter types. A null parameter type array stands for a
 * method without parameters, so it equals and matches the empty array.
 */
public class MethodSignature {

    public final String methodName;

    public final Class<?>[] parameterTypes;

    public MethodSignature(String methodName, Class<?>... parameterTypes) {
        this.methodName = methodName;
        this.parameterTypes = (parameterTypes == null) ? new Class<?>[0] : parameterTypes;
    }

    /**
     * Like {@link TypeUtils#getParameterTypeCompatibleMethod}: the same number of parameters, and
     * each formal type (boxed) is assignable from the actual type (boxed). A null actual type, as
     * given for a null argument, matches any non-primitive formal type.
     */
    public boolean areParametersCompatible(Class<?>... actualTypes) {
        if (actualTypes == null) {
            actualTypes = new Class<?>[0];
        }
        if (actualTypes.length != parameterTypes.length) {
            return false;
        }
        for (int i = 0; i < parameterTypes.length; ++i) {
            if (actualTypes[i] == null) {
                if (parameterTypes[i].isPrimitive()) {
                    return false;
                }
            } else if (!TypeUtils.boxPrimitiveType(parameterTypes[i]).isAssignableFrom(TypeUtils.boxPrimitiveType(actualTypes[i]))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof MethodSignature)) {
            return false;
        }
        MethodSignature other = (MethodSignature) obj;
        return methodName.equals(other.methodName) && Arrays.equals(parameterTypes, other.parameterTypes);
    }

    @Override
    public int hashCode() {
        return 31 * methodName.hashCode() + Arrays.hashCode(parameterTypes);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(methodName).append('(');
        for (int i = 0; i < parameterTypes.length; ++i) {
            sb.append(i > 0 ? ", " : "").append(parameterTypes[i] == null ? "null" : parameterTypes[i].getName());
        }
        return sb.append(')').toString();
    }
}
