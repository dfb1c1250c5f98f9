// Stand-in for a result of Mach's expression engine: the value and its truth.
package com.sankuai.waimai.mach.expressionv3;

public class Value {
    public final Object value;

    public Value(Object value) {
        this.value = value;
    }

    /** JS-like truth: null, false, 0 and "" are false. */
    public Boolean toBoolean() {
        if (value == null) {
            return false;
        }
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue() != 0;
        }
        return !"".equals(value.toString());
    }
}
