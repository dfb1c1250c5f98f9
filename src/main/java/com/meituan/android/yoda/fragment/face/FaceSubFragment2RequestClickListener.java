/*
 * Dialog-button handler reached through a captured FaceDetectionSubFragment2$6, whose outer field
 * is the fragment acted on. Type 0 and every type above 2 post a FaceRetryRunnable onto the
 * content view, with codes 1 and 2; type 1 closes the dialog and leaves through the activity's
 * back press; type 2 retries at once.
 */
package com.meituan.android.yoda.fragment.face;

import android.view.View;

public final class FaceSubFragment2RequestClickListener implements View.OnClickListener {
    public final int type;
    public final FaceDetectionSubFragment2$6 requestListener;

    @Override
    public final void onClick(final View view) {
        switch (this.type) {
            case 0: {
                final FaceDetectionSubFragment2$6 requestListener = this.requestListener;
                requestListener.outer.contentView.post(new FaceRetryRunnable(requestListener, 1));
                break;
            }
            case 1: {
                this.requestListener.outer.dialog.dismiss();
                this.requestListener.outer.dialogShowing = false;
                // The flag is set before onBackPressed is called, so it is already true during
                // that call; with no attached activity the dialog is still closed and the flag
                // set, but nothing navigates.
                this.requestListener.outer.backPressedExit = true;
                if (this.requestListener.outer.getActivity() != null) {
                    this.requestListener.outer.getActivity().onBackPressed();
                    break;
                }
                break;
            }
            case 2: {
                final FaceDetectionSubFragment2$6 requestListener2 = this.requestListener;
                // Type 2 dismisses the dialog, clears dialogShowing and retries.
                requestListener2.outer.dialog.dismiss();
                requestListener2.outer.dialogShowing = false;
                // The retry is reported under yoda_face_verify_retry_once before retry() runs.
                requestListener2.outer.getReporter().clickRaptor("yoda_face_verify_retry_once");
                this.requestListener.outer.retry();
                break;
            }
            default: {
                final FaceDetectionSubFragment2$6 requestListener3 = this.requestListener;
                requestListener3.outer.contentView.post(new FaceRetryRunnable(requestListener3, 2));
                break;
            }
        }
    }

    public FaceSubFragment2RequestClickListener(final FaceDetectionSubFragment2$6 requestListener, final int type) {
        this.type = type;
        this.requestListener = requestListener;
    }
}
