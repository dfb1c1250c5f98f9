/*
 * Builds a border from split string parts: a width, then an optional style and an optional color.
 */
package com.sankuai.waimai.mach.model.value;

import android.graphics.Color;

import com.sankuai.waimai.mach.utils.NumberUtil;
import com.sankuai.waimai.mach.utils.UiUtil;

import java.io.Serializable;

public class Border implements Serializable {
    public float width;
    public String style = "solid";
    public int color = Color.TRANSPARENT;

    public Border(String[] array) {
        width = NumberUtil.parseFloat(array[0]);
        // Missing parts keep their defaults, so ["2"] gives width 2, solid style and a transparent
        // color; array[0] must always exist.
        if (array.length > 1) {
            style = array[1];
            if (array.length > 2)
                color = UiUtil.parseColor(array[2]);
        }
    }

}
