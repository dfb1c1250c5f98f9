/*
 * Holds two sample windows, their last timestamps and a mean error, with the same static constants
 * as DriftDetector, reassigned by every constructor. A new tracker starts meanError at 0.0, while
 * reset empties both windows, sets the timestamps to -1 and sets meanError to 100000.
 */
package com.meituan.android.common.locate.posdrift;

import java.util.ArrayList;

class DriftTracker {
    public ArrayList<float[]> samplesA;
    public ArrayList<float[]> samplesB;
    public double lastTimeA, lastTimeB;
    public double meanError;
    public static int WINDOW_SIZE;
    public static double GRAVITY;
    public static double ACCEL_VARIANCE;
    public static double ANGLE_VARIANCE;

    public DriftTracker() {
        WINDOW_SIZE = 10;
        GRAVITY = 9.8;
        ACCEL_VARIANCE = Math.pow(0.01, 2.0);
        ANGLE_VARIANCE = Math.pow(0.0017453292519943296, 2.0);
        lastTimeA = -1;
        lastTimeB = -1;
        samplesA = new ArrayList<float[]>();
        samplesB = new ArrayList<float[]>();
        meanError = 0.0;
    }



    public final void reset() {
        samplesA.clear();
        samplesB.clear();
        meanError = 100000;
        lastTimeA = -1;
        lastTimeB = -1;
    }
	


}
