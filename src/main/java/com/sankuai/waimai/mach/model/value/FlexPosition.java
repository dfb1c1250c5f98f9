/*
 * Maps relative and absolute positioning constants to the Yoga position types held in a public
 * field.
 */
package com.sankuai.waimai.mach.model.value;

import com.facebook.yoga.YogaPositionType;

public enum FlexPosition {

    RELATIVE(YogaPositionType.RELATIVE),
    ABSOLUTE(YogaPositionType.ABSOLUTE);

    public YogaPositionType positionType;

    FlexPosition(YogaPositionType positionType) {
        this.positionType = positionType;
    }

}
