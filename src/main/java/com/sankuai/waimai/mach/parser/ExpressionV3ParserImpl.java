/*
 * Evaluates ExpressionV3 expressions against render data and a table of declared variables.
 * declareObject and removeObject edit that table, and every evaluation reads it, merged with any
 * per-call extra objects. evaluateExpr and evaluateIfExpr wrap evaluateValue. They return null
 * when data is null or empty, or when evaluation throws. On a throw they report the node tag and
 * expression to the render listener on the UI thread.
 */
package com.sankuai.waimai.mach.parser;

import android.text.TextUtils;

import com.sankuai.waimai.mach.IRenderListener;
import com.sankuai.waimai.mach.RenderListenerExt;
import com.sankuai.waimai.mach.expressionv3.ExpressionV3;
import com.sankuai.waimai.mach.expressionv3.MachExprException;
import com.sankuai.waimai.mach.expressionv3.Value;
import com.sankuai.waimai.mach.utils.MachUtil;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class ExpressionV3ParserImpl implements IExpression {

    // 当前解析器已知的 expressionV3 声明变量
    public HashMap objects = new HashMap();

    public final IRenderListener renderListener;

    /**
     * 构造函数
     *
     * @param renderListener   渲染监听
     */
    public ExpressionV3ParserImpl(IRenderListener renderListener) {
        super();
        this.renderListener = renderListener;
    }

    /**
     * 使用 ExpressionV3 执行表达式
     *
     * @param expression       表达式
     * @param data             数据
     * @param extraObjects 额外声明的变量
     *
     * @return 表达式执行状态和结果
     */
    public final Value evaluateValue(String expression, Map<String, Object> data, Map<String, Object> extraObjects) throws MachExprException {
        // Extra objects are merged over a copy, so they win over same-named declared variables for
        // this call only and never leak into objects. For example, objects {a:1} with extra {a:2}
        // evaluates with a=2, while objects still holds a=1.
        Map<String, Object> result = objects;
        if (extraObjects != null && extraObjects.size() > 0) {
            result = new HashMap<>(objects);
            result.putAll(extraObjects);
        }
        return ExpressionV3.evaluate(expression, data, result, true);
    }

    @Override
    public final void declareObject(String key, Object object) {
        // Empty keys and null values are silently ignored, so declaring null cannot clear a
        // variable; removeObject does that.
        if (!TextUtils.isEmpty(key) && object != null) {
            this.objects.put(key, object);
        }
    }

    @Override
    public final void removeObject(String key) {
        objects.remove(key);
    }

    @Override
    public final Object evaluateExpr(final String nodeTag, @Nonnull final String expression, @Nullable Map<String, Object> data, Map<String, Object> extraObjects) {
        // Null or empty data returns null without evaluating, even for expressions that would not
        // read the data.
        if (data != null && !data.isEmpty()) {
            try {
                return evaluateValue(expression, data, extraObjects).value;
            } catch (Exception e) {
                // The error callback is only posted to the UI thread; this method does not wait
                // for it and returns null at once.
                MachUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (renderListener != null) {
                            if (renderListener instanceof RenderListenerExt) {
                                ((RenderListenerExt) renderListener).onExprError(nodeTag, expression);
                            } else {
                                renderListener.onExprError(nodeTag, expression);
                            }
                        }
                    }
                });
            }
        }
        return null;
    }

    @Override
    public final Boolean evaluateIfExpr(final String nodeTag, @Nonnull final String expression,
                                        @Nullable Map<String, Object> data, Map<String, Object> extraObjects) {
        if (data != null && !data.isEmpty()) {
            try {
                // A null result here means the condition was not evaluated (empty data or an
                // error), which callers can tell apart from a false result.
                return evaluateValue(expression, data, extraObjects).toBoolean();
            } catch (Exception e) {
                MachUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (renderListener != null) {
                            if (renderListener instanceof RenderListenerExt) {
                                ((RenderListenerExt) renderListener).onExprError(nodeTag, expression);
                            } else {
                                renderListener.onExprError(nodeTag, expression);
                            }
                        }
                    }
                });
            }
        }
        return null;
    }
}
