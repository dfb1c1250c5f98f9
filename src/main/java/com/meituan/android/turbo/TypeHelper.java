/*
 * Normalizes the three Type shapes the converters accept, plain Class, reflective
 * ParameterizedType and its own TypeWrapper, into a raw class, type arguments or an array
 * component type. TypeWrapper lets callers build a parameterized type by hand through wrapType.
 * Any other Type kind makes each helper throw IllegalArgumentException.
 */
package com.meituan.android.turbo;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class TypeHelper {

    /**
     * Hand-built Type that pairs a raw class with its type arguments, used where no reflective
     * ParameterizedType exists.
     */
    public static class TypeWrapper implements Type {

        public Class rawType;

        public Type[] typeArguments;

        public TypeWrapper(Class rawType, Type[] typeArguments) {
            this.rawType = rawType;
            this.typeArguments = typeArguments;
        }
    }

    public static Type[] getActualTypeArguments2(Type type) {
        if (type instanceof Class) {
            // A plain Class carries no arguments, so null comes back; collection reading therefore
            // needs a parameterized type or wrapper.
            return null;
        } else if (type instanceof ParameterizedType) {
            return ((ParameterizedType) type).getActualTypeArguments();
        } else if (type instanceof TypeWrapper) {
            return ((TypeWrapper) type).typeArguments;
        } else {
            throw new IllegalArgumentException("Not supported type: " + type);
        }
    }

    public static Type getComponentType2(Type type) {
        if (type instanceof Class) {
            // Returns null when the class is not an array.
            return ((Class) type).getComponentType();
        } else if (type instanceof TypeWrapper) {
            TypeWrapper wrapper = (TypeWrapper) type;
            // The component keeps the outer arguments, so wrapType(List[].class, String.class)
            // yields a List wrapper with String, and arrays of generic collections still resolve
            // their element type.
            return new TypeWrapper(wrapper.rawType.getComponentType(), wrapper.typeArguments);
        } else {
            throw new IllegalArgumentException("Not supported type: " + type);
        }
    }

    public static Class getRawClass(Type type) {
        if (type instanceof Class) {
            return (Class) type;
        } else if (type instanceof ParameterizedType) {
            return (Class) ((ParameterizedType) type).getRawType();
        } else if (type instanceof TypeWrapper) {
            return ((TypeWrapper) type).rawType;
        } else {
            throw new IllegalArgumentException("Not supported type: " + type);
        }
    }

    public static Type wrapType(Class rawType, Type... typeArguments) {
        // Copies the varargs into a fresh array so later changes to a caller-passed array do not
        // reach the wrapper.
        Type[] methodTypeArguments = new Type[typeArguments.length];
        int length = typeArguments.length;
        for (int i = 0; i < length; i++) {
            methodTypeArguments[i] = typeArguments[i];
        }
        return new TypeWrapper(rawType, methodTypeArguments);
    }
}
