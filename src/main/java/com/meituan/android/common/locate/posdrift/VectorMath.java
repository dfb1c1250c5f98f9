/*
 * Vector helpers that read only the first three components of float arrays.
 */
package com.meituan.android.common.locate.posdrift;

import java.util.ArrayList;

class VectorMath {
    public static double magnitude(float[] vector) {
        double mag = 0.0;
        for (int i = 0; i < 3; i++) {
            mag += vector[i] * vector[i];
        }
        return Math.sqrt(mag);
    }

    /**
     * Divides each component by pos before summing, so the first pos entries are averaged and the
     * list needs at least pos entries; [2,4,6] and [4,6,8] with pos 2 give [3,5,7].
     */
    public static float[] average(ArrayList<float[]> sensorData, int pos) {
        float[] average = new float[3];
        for (int i = 0; i < pos; i++) {
            for (int j = 0; j < 3; j++) {
                average[j] += sensorData.get(i)[j] / pos;
            }
        }
        return average;
    }
}
