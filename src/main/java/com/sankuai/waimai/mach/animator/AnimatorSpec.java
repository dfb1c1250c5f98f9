/*
 * Groups static holder classes for animation spec terms, of which only PropertyName has code;
 * BaseAnimator calls its check when choosing how a parsed value is converted.
 */
package com.sankuai.waimai.mach.animator;

class AnimatorSpec {
    public AnimatorSpec() {
    }

    public static class PropertyName {


        /**
         * The match is exact and case-sensitive, so null, "TranslationX" or a name such as
         * "rotation" returns false.
         */
        public static boolean isTranslationProperty(String propertyName) {
            return "translationX".equals(propertyName) || "translationY".equals(propertyName)
                    || "translationZ".equals(propertyName);

        }
    }

    public static class TimeFunction {

    }

    public static class LayoutTransform {

    }

    public static class TransformType {

    }

    public static class Direction {

    }

    public static class FillMode {

    }

    public static class RepeatCount {

    }

    public static class TransformOrigin {

    }

    public static class TransformName {

    }
}
