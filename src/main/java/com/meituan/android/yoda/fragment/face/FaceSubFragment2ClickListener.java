/*
 * Dispatches clicks on the second face-verify screen by a type code fixed at construction. Types
 * 0, 2, 4 and 7 do no work in the click itself; they post a FaceSubFragment2TaskRunnable onto the
 * fragment's content view, mapping 0 to 4, 2 to 3, 4 to 2 and 7 to 1, so the work runs later on
 * the view's thread. Every other type first dismisses the fragment's dialog and clears
 * dialogShowing, then restarts, cancels, finishes or retries the verify.
 */
package com.meituan.android.yoda.fragment.face;

import android.view.View;

import com.meituan.android.yoda.fragment.FaceDetectionFragment;
import com.meituan.android.yoda.widget.tool.CameraReport;

public final class FaceSubFragment2ClickListener implements View.OnClickListener {
    public final int type;
    public final FaceDetectionSubFragment2 fragment;

    @Override
    public final void onClick(final View view) {
        switch (this.type) {
            case 0: {
                final FaceDetectionSubFragment2 fragment = this.fragment;
                // Type 0 leads to the runnable's default branch, which reports error 121235 to the
                // host's verify listener.
                fragment.contentView.post(new FaceSubFragment2TaskRunnable(fragment, 4));
                break;
            }
            case 1: {
                // Types 1 and 8 behave the same: close the dialog and restart through the host
                // fragment, doing nothing more when no host is attached.
                this.fragment.dialog.dismiss();
                final FaceDetectionSubFragment2 fragment = this.fragment;
                fragment.dialogShowing = false;
                final FaceDetectionFragment detectionFragment = fragment.faceDetectionFragment;
                if (detectionFragment != null) {
                    detectionFragment.restartVerify();
                    break;
                }
                break;
            }
            case 2: {
                final FaceDetectionSubFragment2 fragment = this.fragment;
                // Type 2 leads to task 3, which retries, clears retryPending and reports a confirm
                // stage.
                fragment.contentView.post(new FaceSubFragment2TaskRunnable(fragment, 3));
                break;
            }
            case 3: {
                this.fragment.dialog.dismiss();
                final FaceDetectionSubFragment2 fragment = this.fragment;
                fragment.dialogShowing = false;
                // On cancel, the fragment's cancelStatus is sent as the result before the host's
                // listener hears onCancel with the request code, and the stage 5 cancel report is
                // sent even when there is no host or listener.
                fragment.notifyResult(fragment.cancelStatus);
                if (fragment.faceDetectionFragment != null && fragment.faceDetectionFragment.verifyListener != null) {
                    fragment.faceDetectionFragment.verifyListener.onCancel(fragment.requestCode);
                }
                CameraReport.reportStage(5, CameraReport.FACE_VERIFY_STAGE.FACE_BUTTON_CANCEL, fragment.reportParams);
                break;
            }
            case 4: {
                final FaceDetectionSubFragment2 fragment = this.fragment;
                // Type 4 leads to task 2, which stops the camera preview before retrying.
                fragment.contentView.post(new FaceSubFragment2TaskRunnable(fragment, 2));
                break;
            }
            case 5: {
                this.fragment.dialog.dismiss();
                final FaceDetectionSubFragment2 fragment = this.fragment;
                fragment.dialogShowing = false;
                // Type 5 closes the dialog and then ends the verify through finishVerify.
                fragment.finishVerify();
                break;
            }
            case 6: {
                this.fragment.dialog.dismiss();
                final FaceDetectionSubFragment2 fragment = this.fragment;
                fragment.dialogShowing = false;
                // Type 6 retries on the same fragment instead of restarting through the host.
                fragment.retry();
                break;
            }
            case 7: {
                final FaceDetectionSubFragment2 fragment = this.fragment;
                // Type 7 leads to task 1, which reports error 121234 to the host's verify
                // listener.
                fragment.contentView.post(new FaceSubFragment2TaskRunnable(fragment, 1));
                break;
            }
            case 8: {
                this.fragment.dialog.dismiss();
                final FaceDetectionSubFragment2 fragment = this.fragment;
                fragment.dialogShowing = false;
                final FaceDetectionFragment detectionFragment = fragment.faceDetectionFragment;
                if (detectionFragment != null) {
                    detectionFragment.restartVerify();
                    break;
                }
                break;
            }
            default: {
                this.fragment.dialog.dismiss();
                final FaceDetectionSubFragment2 fragment = this.fragment;
                fragment.dialogShowing = false;
                // Unlike types 1 and 8, this path expects faceDetectionFragment to be set when it
                // runs.
                fragment.faceDetectionFragment.restartVerify();
                break;
            }
        }
    }

    public FaceSubFragment2ClickListener(final FaceDetectionSubFragment2 fragment, final int type) {
        this.type = type;
        this.fragment = fragment;
    }
}
