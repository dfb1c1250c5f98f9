// Stands in for the effects SDK's draw data of the basic animations (rounded corners, halo).
package com.sankuai.waimai.irmo.render.bean.anim.draw;

import android.graphics.RectF;

public class BaseAnimDatas {
    public static class CornerData {
        public RectF rect;
        public float[] radii;
    }

    public static class HaloData {
        public RectF rect;
        public float[] radii;
        public int color;
        public float size;
    }
}
