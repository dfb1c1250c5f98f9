// Stand-in for the v8jse JS engine's array handle (no JS VM in the build): a list of values.
package com.meituan.v8jse;

import java.util.ArrayList;
import java.util.List;

public class JSArray extends JSValue {
    public JSArray() {
        super(new ArrayList<JSValue>());
    }

    @SuppressWarnings("unchecked")
    public List<JSValue> items() {
        return (List<JSValue>) value;
    }

    public int length() {
        return items().size();
    }

    public JSValue get(int index) {
        return index >= 0 && index < length() ? items().get(index) : null;
    }
}
