// Stand-in for the passport SDK's request parameter: a fixed value, or one read from an IParamAction when first needed.
package com.meituan.passport.clickaction;

public class Param<T> {
    private IParamAction<T> action;
    private T value;
    private boolean read;

    public Param(T value) {
        this.value = value;
        this.read = true;
    }

    public Param(IParamAction<T> action) {
        this.action = action;
    }

    public T get() {
        if (!read && action != null) {
            value = action.getParam();
            read = true;
        }
        return value;
    }

    public T getValue() {
        return get();
    }

    public T getParam() {
        return get();
    }

    public T value() {
        return get();
    }

    /** Drops a value read from the action, so the next get() reads the inputs again. */
    public void release() {
        if (action != null) {
            value = null;
            read = false;
        }
    }
}
