/*
 * Maps justify-content keyword constants to Yoga justify values, and each constant holds its Yoga
 * counterpart in a public field.
 */
package com.sankuai.waimai.mach.model.value;

import com.facebook.yoga.YogaJustify;

public enum FLexJustify {

    flex_start(YogaJustify.FLEX_START),
    flex_end(YogaJustify.FLEX_END),
    center(YogaJustify.CENTER),
    space_between(YogaJustify.SPACE_BETWEEN),
    space_around(YogaJustify.SPACE_AROUND);

    public YogaJustify justify;

    FLexJustify(YogaJustify justify) {
        this.justify = justify;
    }

}
