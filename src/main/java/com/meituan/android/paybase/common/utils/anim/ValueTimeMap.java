/*
 * Stores a value curve as ascending times paired with values and answers lookups by linear
 * interpolation between neighbouring points.
 */
package com.meituan.android.paybase.common.utils.anim;

/**
 * 用于记录某个value随时间的变化
 */
public class ValueTimeMap {
    public int[] times;
    public float[] values;

    /**
     * Returns the first value up to times[0] and the last value after the final time; for times
     * {0,1000} and values {0,1}, time 250 gives 0.25. Both arrays must be set, since both are
     * cloned.
     */
    public final float getValueAt(int time) {
        int[] times = this.getTimes();
        float[] values = this.values.clone();
        if (times.length != 0 && values.length != 0) {
            int index;
            for (index = 0; index < times.length && times[index] < time; ++index) {
            }

            if (index == 0) {
                return values[0];
            } else if (index >= values.length || index >= times.length) {
                return values[values.length - 1];
            } else {
                float startValue = values[index - 1];
                float endValue = values[index];
                int startTime = times[index - 1];
                int endTime = times[index];
                // 在相邻两个时间点之间线性插值
                float progress = (float) (time - startTime) / (float) (endTime - startTime);
                return (endValue - startValue) * progress + startValue;
            }
        } else {
            return 0.0F;
        }
    }

    public final int[] getTimes() {
        return this.times.clone();
    }
}
