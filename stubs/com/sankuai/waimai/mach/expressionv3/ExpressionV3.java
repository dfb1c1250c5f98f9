// Stand-in for Mach's native expression engine (ExpressionV3, a JS-like evaluator not in the build): it reads a name or dotted path, declared objects before data; other expressions fail.
package com.sankuai.waimai.mach.expressionv3;

import java.util.Map;

public final class ExpressionV3 {
    private ExpressionV3() {
    }

    public static Value evaluate(String expression, Map<String, Object> data, Map<String, Object> objects, boolean strict) throws MachExprException {
        if (data == null) {
            throw new MachExprException("no data");
        }
        if (expression == null || !expression.trim().matches("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*")) {
            throw new MachExprException("unsupported expression: " + expression);
        }
        String[] names = expression.trim().split("\\.");
        Object value = objects != null && objects.containsKey(names[0]) ? objects.get(names[0]) : data.get(names[0]);
        for (int i = 1; i < names.length; i++) {
            value = value instanceof Map ? ((Map<?, ?>) value).get(names[i]) : null;
        }
        return new Value(value);
    }
}
