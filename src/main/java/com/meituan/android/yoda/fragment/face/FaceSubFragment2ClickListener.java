package com.meituan.android.yoda.fragment.face;

import android.view.View;

import com.meituan.android.yoda.fragment.FaceDetectionFragment;
import com.meituan.android.yoda.widget.tool.CameraReport;

/**
 * Dialog button handler for FaceDetectionSubFragment2. The type picks the action.
 */
public final class FaceSubFragment2ClickListener implements View.OnClickListener {
    public final int type;
    public final FaceDetectionSubFragment2 fragment;

    @Override
    public final void onClick(final View view) {
        // Types 0, 2, 4 and 7 post FaceSubFragment2TaskRunnable types 4, 3, 2 and 1 to
        // contentView. The other types dismiss the dialog and act at once.
        switch (this.type) {
            case 0: {
                final FaceDetectionSubFragment2 fragment = this.fragment;
                fragment.contentView.post(new FaceSubFragment2TaskRunnable(fragment, 4));
                break;
            }
            case 1: {
                this.fragment.dialog.dismiss();
                final FaceDetectionSubFragment2 fragment2 = this.fragment;
                // dialogShowing is cleared right after each dismiss, so the flag matches the
                // dialog.
                fragment2.dialogShowing = false;
                final FaceDetectionFragment detectionFragment = fragment2.faceDetectionFragment;
                if (detectionFragment != null) {
                    detectionFragment.restartVerify();
                    break;
                }
                break;
            }
            case 2: {
                final FaceDetectionSubFragment2 fragment3 = this.fragment;
                fragment3.contentView.post(new FaceSubFragment2TaskRunnable(fragment3, 3));
                break;
            }
            case 3: {
                this.fragment.dialog.dismiss();
                final FaceDetectionSubFragment2 fragment4 = this.fragment;
                fragment4.dialogShowing = false;
                // Cancel path: records cancelStatus, calls onCancel only if a listener is
                // attached, then always reports stage 5 FACE_BUTTON_CANCEL.
                fragment4.notifyResult(fragment4.cancelStatus);
                if (fragment4.faceDetectionFragment != null && fragment4.faceDetectionFragment.verifyListener != null) {
                    fragment4.faceDetectionFragment.verifyListener.onCancel(fragment4.requestCode);
                }
                CameraReport.reportStage(5, CameraReport.FACE_VERIFY_STAGE.FACE_BUTTON_CANCEL, fragment4.reportParams);
                break;
            }
            case 4: {
                final FaceDetectionSubFragment2 fragment5 = this.fragment;
                fragment5.contentView.post(new FaceSubFragment2TaskRunnable(fragment5, 2));
                break;
            }
            case 5: {
                this.fragment.dialog.dismiss();
                final FaceDetectionSubFragment2 fragment6 = this.fragment;
                fragment6.dialogShowing = false;
                fragment6.finishVerify();
                break;
            }
            case 6: {
                this.fragment.dialog.dismiss();
                final FaceDetectionSubFragment2 fragment7 = this.fragment;
                fragment7.dialogShowing = false;
                fragment7.retry();
                break;
            }
            case 7: {
                final FaceDetectionSubFragment2 fragment8 = this.fragment;
                fragment8.contentView.post(new FaceSubFragment2TaskRunnable(fragment8, 1));
                break;
            }
            case 8: {
                this.fragment.dialog.dismiss();
                final FaceDetectionSubFragment2 fragment9 = this.fragment;
                fragment9.dialogShowing = false;
                final FaceDetectionFragment detectionFragment2 = fragment9.faceDetectionFragment;
                if (detectionFragment2 != null) {
                    detectionFragment2.restartVerify();
                    break;
                }
                break;
            }
            // Types outside 0 to 8 need faceDetectionFragment to be set. Types 1 and 8 tolerate
            // null.
            default: {
                this.fragment.dialog.dismiss();
                final FaceDetectionSubFragment2 fragment10 = this.fragment;
                fragment10.dialogShowing = false;
                fragment10.faceDetectionFragment.restartVerify();
                break;
            }
        }
    }

    public FaceSubFragment2ClickListener(final FaceDetectionSubFragment2 fragment, final int type) {
        this.type = type;
        this.fragment = fragment;
    }
}
