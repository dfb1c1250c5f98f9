/*
 * Static helpers that turn CSS-style strings into numbers: space-separated lists, durations in
 * milliseconds, fractions from percentages, and sizes or degrees.
 */
package com.sankuai.waimai.mach.animator;

import com.sankuai.waimai.mach.utils.NumberUtil;
import com.sankuai.waimai.mach.utils.UiUtil;

class ValueParser {

    public ValueParser() {
    }

    /**
     * 以空格切分 css 值
     */
    public static String[] splitValues(String str) {
        // It splits on single spaces after trimming, so "a  b" yields "a", "", "b".
        return str.trim().split(" ");
    }

    /**
     * 解析动画时常字符串为毫秒数
     *
     * @param duration 动画时间字符串,如 200ms，0.2s
     */
    public static long parseDuration(String duration) {
        float time;
        // "ms" is checked before "s" because "200ms" also ends with "s". A value with neither
        // suffix gives 1000 ms whatever its number, so "200" returns 1000.
        if (duration.endsWith("ms")) {
            //duration 形如 200ms，去掉 ms 字符
            time = NumberUtil.parseFloat(duration.substring(0, duration.length() - 2));
        } else if (duration.endsWith("s")) {
            //duration 形如 0.2s，去掉 s 字符
            time = NumberUtil.parseFloat(duration.substring(0, duration.length() - 1)) * 1000;
        } else {
            time = 1000;
        }
        return (long) time;
    }

    /**
     * 解析可能的百分比数字
     *  0.35  =>  0.35f
     *  60%  => 0.6f
     *  35  =>  35f
     *  如果有填百分号，即为百分比，换算成小数为：百分数 * 0.01f
     */
    public static float parsePercentOrNumber(String percentStr) {
        float floatValue;
        if (percentStr.endsWith("%")) {
            floatValue = NumberUtil.parseFloat(percentStr.substring(0, percentStr.length() - 1)) * 0.01f;
        } else {
            floatValue = NumberUtil.parseFloat(percentStr);
        }
        return floatValue;
    }

    /**
     * 解析维度值
     */
    public static float parseDimension(String val, boolean dp) {
        float res = 0.0f;
        // The dp flag forces size parsing even without a unit; if parsing fails, the result stays
        // 0.
        if (dp || val.endsWith("px") || val.endsWith("dp")) {
            try {
                res = UiUtil.parseSize(val);
            } catch (Exception e) {
            }
        } else if (val.endsWith("deg")) {
            //去掉 deg 后缀
            String degSplit = val.substring(0, val.length() - 3);
            // "45deg" becomes 45 after the three-character suffix is removed.
            res = NumberUtil.parseFloat(degSplit);
        } else {
            res = NumberUtil.parseFloat(val);
        }
        return res;
    }
}
