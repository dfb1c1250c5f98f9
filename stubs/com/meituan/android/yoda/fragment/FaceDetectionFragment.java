// Stand-in for yoda's face verification page (camera and face engine): no face is checked here.
package com.meituan.android.yoda.fragment;

public class FaceDetectionFragment extends BaseFragment {
    public static int sFlag;

    /** Starts the face check again: there is no camera check to restart. */
    public void restartVerify() {
    }
}
