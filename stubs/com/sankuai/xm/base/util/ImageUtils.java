// Stands in for the IM SDK's image helper: tells a GIF by its name's extension.
package com.sankuai.xm.base.util;

public class ImageUtils {
    public static boolean isGif(String name) {
        return name != null && name.toLowerCase(java.util.Locale.ROOT).endsWith(".gif");
    }
}
