// Stand-in for MRN turbo list's template binder: resolves a key path ("a.b.0.c") in the binding data.
package com.meituan.android.mrn.component.list.turbo;

import com.facebook.react.bridge.Dynamic;

public final class DSLBinder {
    private DSLBinder() {
    }

    public static Dynamic resolveValue(BindingContext context, String keyPath) {
        if (context == null || keyPath == null) {
            return null;
        }
        Dynamic value = context.data;
        for (String part : keyPath.replace("[", ".").replace("]", "").split("\\.")) {
            if (part.isEmpty()) {
                continue;
            }
            value = new DynamicValueAccessor(part).value(value);
            if (value == null) {
                return null;
            }
        }
        return value;
    }
}
