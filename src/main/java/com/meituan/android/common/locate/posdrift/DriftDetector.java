/*
 * Keeps two sliding windows of three-axis float samples, A and B, each capped at WINDOW_SIZE
 * entries, and derives meanError from them. Only processSamplesA recomputes meanError, and only
 * once both windows are full; until then it stays -1. A gap of over 10 seconds in either stream
 * clears both windows. The static constants are reassigned by every constructor and shared by all
 * instances.
 */
package com.meituan.android.common.locate.posdrift;

import java.util.ArrayList;

public class DriftDetector {
    public static int WINDOW_SIZE;
    public static double GRAVITY;
    public static double ACCEL_VARIANCE;
    public static double ANGLE_VARIANCE;
    public ArrayList<float[]> samplesA;
    public ArrayList<float[]> samplesB;
    public double lastTimeA, lastTimeB;
    public double meanError;

    public DriftDetector() {
        WINDOW_SIZE = 10;
        GRAVITY = 9.8;
        ACCEL_VARIANCE = Math.pow(0.01, 2.0);
        ANGLE_VARIANCE = Math.pow(0.0017453292519943296, 2.0);

        lastTimeA = -1;
        lastTimeB = -1;
        samplesA = new ArrayList<>();
        samplesB = new ArrayList<>();
        meanError = -1;
    }

    public final void processSamplesA(long ns, float[] a) {
        double sampleTime = ns / 1000000000.0;
        // A gap of more than 10 seconds invalidates both sample windows
        if (lastTimeA > 0 && sampleTime - lastTimeA > 10) {
            samplesA.clear();
            samplesB.clear();
            meanError = -1;
            lastTimeA = -1;
            lastTimeB = -1;
        }
        lastTimeA = sampleTime;
        // Drops the oldest sample so the window holds at most WINDOW_SIZE entries.
        if (samplesA.size() == WINDOW_SIZE) {
            samplesA.remove(0);
        }
        samplesA.add(a);
        if (samplesA.size() == WINDOW_SIZE && samplesB.size() == WINDOW_SIZE) {
            double error = 0.0;
            float[] average = VectorMath.average(samplesA, WINDOW_SIZE);
            double m1 = VectorMath.magnitude(average);
            // Each A sample's residual against a GRAVITY-length vector along the window mean, and
            // each B sample, is squared and divided by its variance; for example, a 0.01 residual
            // on one axis adds 1.
            for (int i = 0; i < WINDOW_SIZE; i++) {
                double[] diff = new double[3];
                for (int j = 0; j < 3; j++) {
                    diff[j] = samplesA.get(i)[j] - GRAVITY * average[j] / m1;
                }
                for (int j = 0; j < 3; j++) {
                    error += diff[j] * diff[j] / ACCEL_VARIANCE + samplesB.get(i)[j] * samplesB.get(i)[j]
                            / ANGLE_VARIANCE;
                }
            }
            meanError = error / WINDOW_SIZE;
        }
    }

    public final void processSamplesB(long ns, float[] a) {

        double sampleTime = ns / 1000000000.0;
        // B's own gap check resets the same shared state as A's.
        if (lastTimeB > 0 && sampleTime - lastTimeB > 10) {
            samplesA.clear();
            samplesB.clear();
            meanError = -1;
            lastTimeA = -1;
            lastTimeB = -1;
        }
        lastTimeB = sampleTime;
        if (samplesB.size() == WINDOW_SIZE) {
            samplesB.remove(0);
        }
        samplesB.add(a);
    }
}
