/*
 * Holds one process-wide FaceLivenessDet, created eagerly when the class is first loaded and
 * shared through the static instance field.
 */
package com.meituan.android.yoda.fragment.face;

import com.meituan.android.facedetection.algo.FaceLivenessDet;

public class FaceDetectorWrapperSingleTon {
    public static final FaceDetectorWrapperSingleTon instance;
    public FaceLivenessDet livenessDet = new FaceLivenessDet();

    static {
        instance = new FaceDetectorWrapperSingleTon();
    }
}
