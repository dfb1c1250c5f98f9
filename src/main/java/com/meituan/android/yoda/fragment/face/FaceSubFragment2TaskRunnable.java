/*
 * Deferred work for the second face-verify screen, posted onto its content view by the click
 * listeners and chosen by type code. Type 0 starts camera auto-focus with a
 * FaceDetectionSubFragment2$9 callback. Types 2 and 3 close the dialog, report and retry, with
 * type 2 stopping the camera preview first. Type 1 and any other type close the dialog and send a
 * fixed error, 121234 or 121235, to the host's verify listener with the request code.
 */
package com.meituan.android.yoda.fragment.face;

import com.meituan.android.yoda.monitor.log.LogTracker;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.widget.tool.CameraReport;

import java.util.Objects;

public final class FaceSubFragment2TaskRunnable implements Runnable {
    public final int type;
    public final FaceDetectionSubFragment2 fragment;

    @Override
    public final void run() {
        switch (this.type) {
            case 0: {
                final FaceDetectionSubFragment2 fragment = this.fragment;
                // Auto-focus needs both a camera manager and its surface preview; if either is
                // missing the task does nothing.
                if (fragment.cameraManager != null && fragment.cameraManager.getCameraSurfacePreview() != null) {
                    fragment.cameraManager.getCameraSurfacePreview().cameraHelper.startAutoFocus(new FaceDetectionSubFragment2$9(fragment));
                    return;
                }
                break;
            }
            case 1: {
                this.fragment.dialog.dismiss();
                this.fragment.dialogShowing = false;
                if (this.fragment.faceDetectionFragment != null && this.fragment.faceDetectionFragment.verifyListener != null) {
                    // Error 121234 carries a fixed message; with no host or listener the dialog
                    // still closes and nothing is reported.
                    final Error error = new Error(121234);
                    error.message = "相机损坏";
                    this.fragment.faceDetectionFragment.verifyListener.onError(this.fragment.requestCode, error);
                    return;
                }
                break;
            }
            case 2: {
                final FaceDetectionSubFragment2 fragment = this.fragment;
                final int flag = FaceDetectionSubFragment2.sFlag;
                Objects.requireNonNull(fragment);
                LogTracker.logWarn("FaceSubFrag2", "verify.onError, click retry button.");
                fragment.dialog.dismiss();
                fragment.dialogShowing = false;
                // Unlike type 3, this path stops the camera preview before the retry and touches
                // neither retryPending nor the stage report.
                fragment.cameraManager.stopPreview();
                fragment.getReporter().clickRaptor("yoda_face_verify_retry_once");
                fragment.retry();
                break;
            }
            case 3: {
                this.fragment.dialog.dismiss();
                final FaceDetectionSubFragment2 fragment = this.fragment;
                fragment.dialogShowing = false;
                fragment.getReporter().clickRaptor("yoda_face_verify_retry_once");
                fragment.retry();
                // retryPending is cleared only after retry() returns, so it stays set while retry
                // runs.
                fragment.retryPending = false;
                // Stage 5 is reported as FACE_BUTTON_CONFIRM, the counterpart of the stage 5
                // cancel report sent by FaceSubFragment2ClickListener.
                CameraReport.reportStage(5, CameraReport.FACE_VERIFY_STAGE.FACE_BUTTON_CONFIRM, fragment.reportParams);
                break;
            }
            default: {
                this.fragment.dialog.dismiss();
                this.fragment.dialogShowing = false;
                if (this.fragment.faceDetectionFragment != null && this.fragment.faceDetectionFragment.verifyListener != null) {
                    // Error 121235 carries its own fixed message, with the same null handling as
                    // type 1.
                    final Error error = new Error(121235);
                    error.message = "资源加载失败";
                    this.fragment.faceDetectionFragment.verifyListener.onError(this.fragment.requestCode, error);
                    return;
                }
                break;
            }
        }
    }

    public FaceSubFragment2TaskRunnable(final FaceDetectionSubFragment2 fragment, final int type) {
        this.type = type;
        this.fragment = fragment;
    }
}
