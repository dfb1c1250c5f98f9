/*
 * Converts the value of an A/B test strategy extra parameter into the boxed type the caller asks
 * for. It returns null when the value is null, when the declared paramType does not pair with the
 * requested class, or when parsing fails. A type 1 or 5 value is returned as is, and other types
 * are rebuilt from the value's toString text.
 */
package com.sankuai.meituan.abtestv2.utils;

import androidx.annotation.VisibleForTesting;

import com.sankuai.meituan.abtestv2.mode.ABTestStrategyExtraBean;

/**
 * 尝试把 扩展字段的值转换为与定义字段相同的类型
 */
public class ABExtraParamsConvertUtils {
    @VisibleForTesting
    public static <T> T  convert(ABTestStrategyExtraBean extraBean, Class<T> finClass) {

        try {
            if (extraBean.paramValue == null) {
                return null;
            }
            // Each paramType accepts exactly one target class: 1 and 5 accept String, 2 Integer, 3
            // Boolean and 4 Double. Any other pairing falls through to the final null.
            int tpye = extraBean.paramType;
            if (tpye == 1 || tpye == 5) {
                if (finClass.equals(String.class)) {
                    return (T) extraBean.paramValue;
                }
            } else if (tpye == 2) {
                if (finClass.equals(Integer.class)) {
                    // Parsing as double first lets decimal text be accepted, and the int cast then
                    // truncates it: "2.9" becomes 2.9 and then 2.
                    double value = Double.parseDouble(extraBean.paramValue.toString());
                    return (T) Integer.valueOf((int) value);
                }
            } else if (tpye == 3) {
                if (finClass.equals(Boolean.class)) {
                    // parseBoolean yields true only for "true" in any letter case, so "1" or "yes"
                    // becomes false rather than null.
                    boolean value = Boolean.parseBoolean(extraBean.paramValue.toString());
                    return (T) Boolean.valueOf(value);
                }
            } else if (tpye == 4) {
                if (finClass.equals(Double.class)) {
                    double value = Double.parseDouble(extraBean.paramValue.toString());
                    return (T) Double.valueOf(value);
                }
            }
        } catch (Exception e) {
        }
        return null;
    }
}
