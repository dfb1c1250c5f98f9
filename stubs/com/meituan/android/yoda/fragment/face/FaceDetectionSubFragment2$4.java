// Stand-in for yoda's face-capture page listener of a failed verification (retry or give up).
package com.meituan.android.yoda.fragment.face;

public class FaceDetectionSubFragment2$4 extends FaceDetectionSubFragment2.RetryListener {
    public final FaceDetectionSubFragment2 outer;

    public FaceDetectionSubFragment2$4(FaceDetectionSubFragment2 outer) {
        super(outer);
        this.outer = outer;
    }
}
