/*
 * Holds a set of layout property names and three helpers that write a margin, position or padding
 * string onto one edge of a YogaNode. Each helper picks the percent setter or the plain dimension
 * setter by checking for a trailing "%".
 */
package com.sankuai.waimai.machpro.util;

import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.YogaNode;

import java.util.HashSet;

public class YogaStyleHelper {

    public static class ValueConstants {
        public static final String PERCENT = "%";
    }

    /**
     * A raw HashSet filled once in the static block. It includes the shorthands "margin",
     * "padding" and "flex" next to their longhand forms. Membership is an exact, case-sensitive
     * string match.
     */
    public static HashSet layoutStyleNames;

    static {
        layoutStyleNames = new HashSet<String>();
        layoutStyleNames.add("width");
        layoutStyleNames.add("height");
        layoutStyleNames.add("margin");
        layoutStyleNames.add("margin-top");
        layoutStyleNames.add("margin-bottom");
        layoutStyleNames.add("margin-left");
        layoutStyleNames.add("margin-right");
        layoutStyleNames.add("padding");
        layoutStyleNames.add("padding-top");
        layoutStyleNames.add("padding-bottom");
        layoutStyleNames.add("padding-left");
        layoutStyleNames.add("padding-right");
        layoutStyleNames.add("flex-direction");
        layoutStyleNames.add("justify-content");
        layoutStyleNames.add("align-items");
        layoutStyleNames.add("align-content");
        layoutStyleNames.add("flex-grow");
        layoutStyleNames.add("flex-shrink");
        layoutStyleNames.add("max-width");
        layoutStyleNames.add("min-width");
        layoutStyleNames.add("max-height");
        layoutStyleNames.add("min-height");
        layoutStyleNames.add("position");
        layoutStyleNames.add("flex-wrap");
        layoutStyleNames.add("flex-basis");
        layoutStyleNames.add("align-self");
        layoutStyleNames.add("aspect-ratio");
        layoutStyleNames.add("top");
        layoutStyleNames.add("bottom");
        layoutStyleNames.add("left");
        layoutStyleNames.add("right");
        layoutStyleNames.add("flex");
    }

    /**
     * value must not be null, since endsWith is called on it. "10%" goes whole to
     * MPUtil.parsePercent and setMarginPercent; anything else, such as "12", goes to
     * MPUtil.parseDimension and setMargin.
     */
    public static void setEdgeMargin(YogaNode yogaNode, YogaEdge yogaEdge, String value) {
        if (value.endsWith(ValueConstants.PERCENT)) {
            yogaNode.setMarginPercent(yogaEdge, MPUtil.parsePercent(value));
        } else {
            yogaNode.setMargin(yogaEdge, MPUtil.parseDimension(value));
        }
    }

    /**
     * Same trailing "%" test as setEdgeMargin, applied to the edge's position offset.
     */
    public static void setEdgePosition(YogaNode yogaNode, YogaEdge yogaEdge, String value) {
        if (value.endsWith(ValueConstants.PERCENT)) {
            yogaNode.setPositionPercent(yogaEdge, MPUtil.parsePercent(value));
        } else {
            yogaNode.setPosition(yogaEdge, MPUtil.parseDimension(value));
        }
    }

    /**
     * Same test again for padding; only the final character decides, so any string ending in "%"
     * takes the percent path.
     */
    public static void setEdgePadding(YogaNode yogaNode, YogaEdge yogaEdge, String value) {
        if (value.endsWith(ValueConstants.PERCENT)) {
            yogaNode.setPaddingPercent(yogaEdge, MPUtil.parsePercent(value));
        } else {
            yogaNode.setPadding(yogaEdge, MPUtil.parseDimension(value));
        }
    }
}
