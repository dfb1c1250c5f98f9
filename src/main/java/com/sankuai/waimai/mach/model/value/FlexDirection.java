/*
 * Maps flex-direction constants, including reversed row and column, to the Yoga direction stored
 * on each constant.
 */
package com.sankuai.waimai.mach.model.value;

import com.facebook.yoga.YogaFlexDirection;

public enum FlexDirection {

    row(YogaFlexDirection.ROW),
    column(YogaFlexDirection.COLUMN),
    row_reverse(YogaFlexDirection.ROW_REVERSE),
    column_reverse(YogaFlexDirection.COLUMN_REVERSE);

    public YogaFlexDirection direction;

    FlexDirection(YogaFlexDirection direction) {
        this.direction = direction;
    }

}
