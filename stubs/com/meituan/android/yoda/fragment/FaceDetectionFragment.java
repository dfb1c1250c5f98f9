// Stand-in for yoda's face verification page (camera and face engine): no face is checked here.
package com.meituan.android.yoda.fragment;

public class FaceDetectionFragment extends BaseFragment {
    public static int sFlag;

    /** Starts the face check again: there is no camera check to restart. */
    public void restartVerify() {
    }

    /** Launch statuses put for reporting, by command. */
    public final java.util.Map<String, Integer> statuses = new java.util.HashMap<>();

    /** Whether the error is one the page reports itself (a verification-server error code). */
    public boolean checkError(com.meituan.android.yoda.retrofit.Error error) {
        return error != null && error.code != 0;
    }

    public void putStatus(String command, String page, boolean fatal, int code) {
        statuses.put(command, code);
    }

    public void commitStatus(String command, String page) {
        Integer code = statuses.remove(command);
        if (code != null) {
            reportLaunchError(command, page, true, code);
        }
    }
}
