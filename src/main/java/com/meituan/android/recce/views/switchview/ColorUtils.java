/*
 * Builds the track and thumb ColorStateList objects for a switch from a ColorState of four ARGB
 * ints. Each generator fills in missing colors with defaults, derives the disabled colors from the
 * enabled ones, and pairs them with four state specs that Android matches from top to bottom.
 */
package com.meituan.android.recce.views.switchview;

import android.content.res.ColorStateList;

/**
 * 设置开关颜色的工具类。
 */
public class ColorUtils {
    private static final String TAG = "ColorUtils";
    private static final int ENABLE_ATTR = android.R.attr.state_enabled;
    private static final int CHECKED_ATTR = android.R.attr.state_checked;
    private static final int PRESSED_ATTR = android.R.attr.state_pressed;

    /**
     * Holds the switch's ARGB color ints. A zero field counts as unset, and the generators may
     * overwrite it with a default.
     */
    public static class ColorState {
        public int disableCheckColor;
        public int disableUncheckColor;
        public int enableCheckColor;
        public int enableUncheckColor;

        @Override
        public String toString() {
            return "ColorState{" +
                    "disableCheckColor=" + disableCheckColor +
                    ", disableUncheckColor=" + disableUncheckColor +
                    ", enableCheckColor=" + enableCheckColor +
                    ", enableUncheckColor=" + enableUncheckColor +
                    '}';
        }
    }

    public static ColorStateList generateBackColorState(ColorState colorState) {
        int[][] states = new int[4][];
        int[] color = new int[4];

        // Order matters because ColorStateList picks the first spec that matches.
        // Disabled-and-checked must come before plain disabled, and the two enabled entries only
        // match once both disabled specs fail.
        states[0] = new int[]{-ENABLE_ATTR, CHECKED_ATTR};
        states[1] = new int[]{-ENABLE_ATTR};
        states[2] = new int[]{CHECKED_ATTR};
        states[3] = new int[]{-CHECKED_ATTR};

        //API默认颜色
        if (colorState.enableUncheckColor == 0) colorState.enableUncheckColor = 0xFFE9E9EB;
        if (colorState.enableCheckColor == 0) colorState.enableCheckColor = 0xFFFFC300;

        //无效状态，暂时不支持配置
        color[0] = colorState.enableCheckColor - 0x61000000;
        color[1] = colorState.enableUncheckColor - 0x61000000;
        color[2] = colorState.enableCheckColor;
        color[3] = colorState.enableUncheckColor;
        return new ColorStateList(states, color);
    }

    public static ColorStateList generateThumbColorState(ColorState colorState) {
        int[][] states = new int[4][];
        int[] color = new int[4];

        states[0] = new int[]{-ENABLE_ATTR, CHECKED_ATTR};
        states[1] = new int[]{-ENABLE_ATTR};
        states[2] = new int[]{CHECKED_ATTR};
        states[3] = new int[]{-CHECKED_ATTR};

        // Only the checked color gets a default here, so a zero enableUncheckColor stays zero in
        // color[3].
        if (colorState.enableCheckColor == 0) colorState.enableCheckColor = 0xFFFFFFFF;

        //无效状态，暂时不支持配置
        int disableColor = colorState.enableCheckColor - 0x61000000;

        color[0] = disableColor;
        color[1] = disableColor;
        color[2] = colorState.enableCheckColor;
        color[3] = colorState.enableUncheckColor;
        return new ColorStateList(states, color);
    }

}
