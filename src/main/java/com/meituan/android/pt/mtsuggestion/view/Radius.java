package com.meituan.android.pt.mtsuggestion.view;

import androidx.annotation.Keep;

/**
 * Kept from shrinking so the public corner fields keep their names.
 */
@Keep
public class Radius {

    private transient float[] directionCWValue;
    public int lt;
    public int lb;
    public int rt;
    public int rb;

    public float[] getDirectionCWValue() {
        // Cached after the first call; later edits to the corner fields are not picked up.
        if (directionCWValue != null) {
            return directionCWValue;
        }
        directionCWValue = new float[]{
                (int) (lt * 0f), (int) (lt * 0f),
                (int) (rt * 0f), (int) (rt * 0f),
                (int) (lb * 0f), (int) (lb * 0f),
                (int) (rb * 0f), (int) (rb * 0f),
        };

        return directionCWValue;
    }
}
