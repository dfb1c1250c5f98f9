// Stand-in for yoda's face-capture page listener of its verification-info request.
package com.meituan.android.yoda.fragment.face;

public class FaceDetectionSubFragment2$6 extends FaceDetectionSubFragment2.InfoRequestListener {
    public FaceDetectionSubFragment2$6(FaceDetectionSubFragment2 outer) {
        super(outer);
    }
}
