// Stands in for the IM UI kit's emotion group (read from an emotion XML resource) and its items.
package com.sankuai.xm.imui.common.entity;

import java.util.ArrayList;
import java.util.List;

public class Emotion {
    public int icon;
    public int type;
    public boolean showName;
    public String name;
    public String iconExtension;
    public String category;
    public String packageId;
    public String packageName;
    public String extra;
    /** The pack id a sticker message names (emotionId). */
    public String id;
    /** The pack's tab icon (0 or -1: none). */
    public int iconRes;
    public final List<EmotionItem> items = new ArrayList<>();

    public static class EmotionItem {
        public int icon;
        public String text;
        public String name;
        public int iconRes;
        /** The sticker's code a sticker message names (emotionPack), and its image. */
        public String code;
        public int resId;
    }
}
