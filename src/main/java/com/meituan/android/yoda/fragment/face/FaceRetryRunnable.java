/*
 * Runs one of four deferred steps of a face-detection flow, chosen by action, with target cast to
 * the type that branch expects. Action 0 starts the camera preview when the host activity is
 * active, records the preview start time and reports launch success. Actions 1 and 2 dismiss the
 * dialog and restart detection on the outer fragment, and action 2 also stops the preview and logs
 * a retry click. Any other action does the same dismiss, log and restart through a RetryListener's
 * fragment.
 */
package com.meituan.android.yoda.fragment.face;

import com.meituan.android.yoda.activity.YodaConfirmActivity;
import com.meituan.android.yoda.fragment.BaseFragment;
import com.meituan.android.yoda.monitor.log.LogTracker;

public final class FaceRetryRunnable implements Runnable {
    // Selects which branch run() executes.
    public final int action;
    /**
     * Must be an InfoRequestListener for actions 0, 1 and 2, and a RetryListener for any other
     * value.
     */
    public final Object target;

    public FaceRetryRunnable(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (action) {
            // Covers every action except 0, 1 and 2.
            default:
                final FaceDetectionSubFragment2.RetryListener retryListener = (FaceDetectionSubFragment2.RetryListener) target;
                FaceDetectionSubFragment2 faceDetectionSubFragment2 = retryListener.fragment;
                faceDetectionSubFragment2.dialog.dismiss();
                retryListener.fragment.dialogShowing = false;
                retryListener.fragment.getReporter().clickRaptor("yoda_face_verify_retry_once");
                retryListener.fragment.startDetection();
                return;
            case 0:
                final FaceDetectionSubFragment2.InfoRequestListener requestListener = (FaceDetectionSubFragment2.InfoRequestListener) target;
                try {
                    LogTracker.logWarn("FaceSubFrag2", "info.onSuccess, start preview.");
                    // The cast requires the host's activity to be a YodaConfirmActivity. A null
                    // host, a null activity or any other type throws here, which lands in the
                    // catch below.
                    if (((YodaConfirmActivity) requestListener.outer.hostFragment.getActivity()).isActive()) {
                        requestListener.outer.camera.startPreview();
                    } else {
                        LogTracker.logWarn("FaceSubFrag2",
                                "info.onSuccess, prepare start preview, but activity paused. requestCode = "
                                + requestListener.outer.requestCode);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Failures from the cast or from startPreview are reported as launch error
                    // 707, but only when a host fragment exists.
                    BaseFragment host = requestListener.outer.hostFragment;
                    if (host != null) {
                        host.reportLaunchError("yoda_face_verify_launch_status", "face_fragment2", true, 707);
                    }
                }
                // Runs on every path through the try, including the branch where the activity is
                // inactive and no preview was started.
                requestListener.outer.previewStartTime = System.currentTimeMillis();
                BaseFragment hostFragment = requestListener.outer.hostFragment;
                if (hostFragment != null) {
                    hostFragment.reportLaunchSuccess("yoda_face_verify_launch_status", "face_fragment2");
                }
                return;
            case 2:
                final FaceDetectionSubFragment2.InfoRequestListener errorListener = (FaceDetectionSubFragment2.InfoRequestListener) target;
                LogTracker.logWarn("FaceSubFrag2", "info.onError, click retry button.");
                errorListener.outer.dialog.dismiss();
                errorListener.outer.dialogShowing = false;
                // Stops the running preview before detection restarts. Case 1 skips this step and
                // also skips the retry click report.
                errorListener.outer.camera.stopPreview();
                errorListener.outer.getReporter().clickRaptor("yoda_face_verify_retry_once");
                errorListener.outer.startDetection();
                return;
            case 1:
                final FaceDetectionSubFragment2.InfoRequestListener configErrorListener = (FaceDetectionSubFragment2.InfoRequestListener) target;
                LogTracker.logWarn("FaceSubFrag2", "faceDet so config onError, click retry button.");
                configErrorListener.outer.dialog.dismiss();
                configErrorListener.outer.dialogShowing = false;
                configErrorListener.outer.startDetection();
                return;
        }
    }
}
