/*
 * Contract for an expression engine that holds named variables, added and removed by key, and
 * evaluates expressions, or conditions as Booleans, against per-call data and extra variables.
 */
package com.sankuai.waimai.mach.parser;

import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public interface IExpression {
    void declareObject(String key, Object object);

    void removeObject(String key);

    Object evaluateExpr(String nodeTag, @Nonnull String expression, @Nullable Map<String, Object> data, Map<String, Object> extraObjects);

    Boolean evaluateIfExpr(String nodeTag, @Nonnull String expression, @Nullable Map<String, Object> data, Map<String, Object> extraObjects);
}
