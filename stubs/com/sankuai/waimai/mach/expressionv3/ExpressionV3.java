// Stand-in for Mach's native expression engine (ExpressionV3, a JS-like evaluator not in the build): the call carries no expression text, so the result holds no value.
package com.sankuai.waimai.mach.expressionv3;

import java.util.Map;

public final class ExpressionV3 {
    private ExpressionV3() {
    }

    public static Value evaluate(Map<String, Object> data, Map<String, Object> objects, boolean strict) throws MachExprException {
        if (data == null) {
            throw new MachExprException("no data");
        }
        return new Value(null);
    }
}
