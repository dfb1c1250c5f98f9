// Stand-in for MRN turbo list's binding context: the data an item's template binds against.
package com.meituan.android.mrn.component.list.turbo;

import com.facebook.react.bridge.Dynamic;

public class BindingContext {
    public Dynamic data;

    public BindingContext(Dynamic data) {
        this.data = data;
    }
}
