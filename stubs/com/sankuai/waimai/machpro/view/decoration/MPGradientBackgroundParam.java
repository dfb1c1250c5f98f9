// Stand-in for MachPro's linear-gradient background settings (direction 1-8 or -1 with angle, colours, stops).
package com.sankuai.waimai.machpro.view.decoration;

public class MPGradientBackgroundParam {
    public int direction = -1;
    public float angle = -1;
    public int[] colors;
    public float[] positions;
}
