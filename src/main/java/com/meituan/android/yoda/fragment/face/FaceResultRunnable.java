/*
 * Runs one of three deferred reactions chosen by action, casting target and payload to the types
 * that branch expects. Any action other than 0 or 1 closes the fragment's dialog, marks the exit
 * as user-driven, backs out of the host activity and reports the confirm-button stage with the
 * payload map. Actions 0 and 1 do the same thing: they pass the payload, as a request code, and an
 * error with code -1 to the host fragment's verify listener.
 */
package com.meituan.android.yoda.fragment.face;

import com.meituan.android.yoda.IYodaVerifyListener;
import com.meituan.android.yoda.fragment.BaseFragment;
import com.meituan.android.yoda.widget.tool.CameraReport;

import java.util.HashMap;

public final class FaceResultRunnable implements Runnable {
    // Selects which branch run() executes.
    public final int action;
    /**
     * Its type depends on action: a HashMap for the default branch and a request-code String for 0
     * and 1. A mismatch throws ClassCastException only when run() executes.
     */
    public final Object payload;
    public final Object target;

    public FaceResultRunnable(Object target, Object payload, int action) {
        this.action = action;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (action) {
            // Reached for every action except 0 and 1, for example 2 or -5, so target must be the
            // fragment itself.
            default:
                final FaceDetectionSubFragment2 faceDetectionSubFragment2 = (FaceDetectionSubFragment2) target;
                final HashMap<String, Object> hashMap = (HashMap<String, Object>) payload;
                faceDetectionSubFragment2.dialog.dismiss();
                // These flags are set before onBackPressed, so they are already in place when back
                // navigation runs.
                faceDetectionSubFragment2.dialogShowing = false;
                faceDetectionSubFragment2.exitByUser = true;
                // getActivity() is null once the fragment is detached; in that case only the
                // report below is sent.
                if (faceDetectionSubFragment2.getActivity() != null) {
                    faceDetectionSubFragment2.getActivity().onBackPressed();
                }
                CameraReport.report(4, CameraReport.FACE_VERIFY_STAGE.FACE_BUTTON_CONFIRM, hashMap);
                return;
            case 0:
                final FaceDetectionSubFragment2.InfoRequestListener requestListener = (FaceDetectionSubFragment2.InfoRequestListener) target;
                final String requestCode = (String) payload;
                BaseFragment hostFragment = requestListener.outer.hostFragment;
                // A missing host or listener drops the error silently; nothing is thrown.
                if (hostFragment != null) {
                    IYodaVerifyListener verifyListener = hostFragment.verifyListener;
                    if (verifyListener != null) {
                        verifyListener.onError(requestCode, new com.meituan.android.yoda.retrofit.Error(-1, "参数错误"));
                    }
                }
                return;
            // Same as case 0.
            case 1:
                final FaceDetectionSubFragment2.InfoRequestListener configListener = (FaceDetectionSubFragment2.InfoRequestListener) target;
                final String configRequestCode = (String) payload;
                BaseFragment configHost = configListener.outer.hostFragment;
                if (configHost != null) {
                    IYodaVerifyListener configVerifyListener = configHost.verifyListener;
                    if (configVerifyListener != null) {
                        configVerifyListener.onError(configRequestCode, new com.meituan.android.yoda.retrofit.Error(-1, "参数错误"));
                    }
                }
                return;
        }
    }
}
