// Stand-in for the v8jse JS engine's value handle (no JS VM in the build): a Java value with the engine's accessors.
package com.meituan.v8jse;

public class JSValue {
    public final Object value;

    public JSValue(Object value) {
        this.value = value;
    }

    public boolean isString() {
        return value instanceof String;
    }

    public String stringValue() {
        return value == null ? null : value.toString();
    }

    /** Frees the native handle; there is none here. */
    public void close() {
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
