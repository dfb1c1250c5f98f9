/*
 * Pairs alignment constants with Yoga align values and parses CSS-style hyphenated keywords into
 * them.
 */
package com.sankuai.waimai.mach.model.value;

import com.facebook.yoga.YogaAlign;

public enum FlexAlign {

    flex_start(YogaAlign.FLEX_START),
    flex_end(YogaAlign.FLEX_END),
    stretch(YogaAlign.STRETCH),
    center(YogaAlign.CENTER),
    space_between(YogaAlign.SPACE_BETWEEN),
    space_around(YogaAlign.SPACE_AROUND),
    base_line(YogaAlign.BASELINE);

    public YogaAlign align;

    FlexAlign(YogaAlign align) {
        this.align = align;
    }

    public static FlexAlign parse(String text) {
        // A switch on a String throws NullPointerException for null text, so callers must pass a
        // non-null value.
        switch (text) {
            // The keyword "baseline" maps to base_line, and hyphenated keywords map to the
            // matching underscore names.
            case "baseline":
                return FlexAlign.base_line;
            case "flex-start":
                return FlexAlign.flex_start;
            case "flex-end":
                return FlexAlign.flex_end;
            case "center":
                return FlexAlign.center;
            case "space-between":
                return FlexAlign.space_between;
            case "space-around":
                return FlexAlign.space_around;
            case "stretch":
                return FlexAlign.stretch;
        }
        // Any unrecognized keyword, including one that differs only in case, falls back to
        // stretch, the same result as an explicit "stretch".
        return FlexAlign.stretch;
    }

}
