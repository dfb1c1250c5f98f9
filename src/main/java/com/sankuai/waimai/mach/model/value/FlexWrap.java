/*
 * Maps wrap, no-wrap and reversed-wrap constants to their Yoga wrap values.
 */
package com.sankuai.waimai.mach.model.value;

import com.facebook.yoga.YogaWrap;

public enum FlexWrap {

    wrap(YogaWrap.WRAP),
    no_wrap(YogaWrap.NO_WRAP),
    wrap_reverse(YogaWrap.WRAP_REVERSE);

    public YogaWrap yogaWrap;

    FlexWrap(YogaWrap wrap) {
        this.yogaWrap = wrap;
    }

}
