/*
 * Holds per-corner radii in dp as public ints. It turns them on demand into the eight pixel values
 * Path.addRoundRect expects, running clockwise from the top-left corner.
 */
package com.meituan.android.pt.mtsuggestion.view;

import android.content.res.Resources;

import androidx.annotation.Keep;

@Keep
public class Radius {

    /**
     * Cached pixel array; the transient modifier keeps it out of any serialization that honours
     * that modifier.
     */
    private transient float[] directionCWValue;
    public int lt;
    public int lb;
    public int rt;
    public int rb;

    public float[] getDirectionCWValue() {
        if (directionCWValue != null) {
            return directionCWValue;
        }
        // The system density scales each value, so lt 8 at density 3 gives 24 px for both the x
        // and y radius of that corner. Once built, the array is returned unchanged, so later edits
        // to lt, rt, rb or lb are not seen.
        float density = Resources.getSystem().getDisplayMetrics().density;
        directionCWValue = new float[]{
                (int) (lt * density), (int) (lt * density),
                (int) (rt * density), (int) (rt * density),
                (int) (rb * density), (int) (rb * density),
                (int) (lb * density), (int) (lb * density),
        };

        return directionCWValue;
    }
}
