// Stand-in for Mach's image-loader helpers: nine-patch cap insets (top right bottom left) parsed from the style.
package com.sankuai.waimai.mach.imageloader;

import com.sankuai.waimai.mach.utils.UiUtil;

public class MachImageLoaderUtil {
    public static class MachCapInsets {
        public final float top;
        public final float right;
        public final float bottom;
        public final float left;

        public MachCapInsets(String[] values) {
            top = UiUtil.parseDimension(values[0]);
            right = UiUtil.parseDimension(values[1]);
            bottom = UiUtil.parseDimension(values[2]);
            left = UiUtil.parseDimension(values[3]);
        }
    }
}
