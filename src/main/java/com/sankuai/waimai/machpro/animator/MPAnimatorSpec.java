/*
 * Groups nested classes for animation spec categories such as property and transform names,
 * direction, origin, timing function, fill mode and repeat count; none declares members.
 */
package com.sankuai.waimai.machpro.animator;

public class MPAnimatorSpec {

    public static class PropertyName {
    }

    public static class TransformName {
    }

    public static class Direction {
    }

    public static class TransformOrigin {
    }

    public static class Suffix {
    }

    public static class Divider {
    }

    public static class TransformType {
    }

    public static class LayoutTransform {
    }

    public static class TimeFunction {
    }

    public static class FillMode {
    }

    public static class RepeatCount {
    }
}
