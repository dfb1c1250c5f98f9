/*
 * Two-way click handler for the second face screen that carries a report-params map. Type 0 posts
 * a FaceResultRunnable with those params and code 2 onto the content view; any other type closes
 * the dialog, retries and reports a cancel stage with the same params.
 */
package com.meituan.android.yoda.fragment.face;

import android.view.View;

import com.meituan.android.yoda.widget.tool.CameraReport;

import java.util.HashMap;

public final class FaceSubFragment2ReportClickListener implements View.OnClickListener {
    public final int type;
    public final FaceDetectionSubFragment2 fragment;
    public final HashMap params;

    @Override
    public final void onClick(final View view) {
        switch (this.type) {
            case 0: {
                final FaceDetectionSubFragment2 fragment = this.fragment;
                fragment.contentView.post(new FaceResultRunnable(fragment, this.params, 2));
                break;
            }
            default: {
                final FaceDetectionSubFragment2 fragment = this.fragment;
                final HashMap params = this.params;
                // backPressedExit is cleared here, the opposite of the back-press path in
                // FaceSubFragment2RequestClickListener, which sets it to true.
                fragment.backPressedExit = false;
                fragment.dialog.dismiss();
                fragment.dialogShowing = false;
                fragment.retry();
                // Stage 4 with FACE_BUTTON_CANCEL is reported only after retry() has been called.
                CameraReport.reportStage(4, CameraReport.FACE_VERIFY_STAGE.FACE_BUTTON_CANCEL, params);
                break;
            }
        }
    }

    public FaceSubFragment2ReportClickListener(final FaceDetectionSubFragment2 fragment, final HashMap params, final int type) {
        this.type = type;
        this.fragment = fragment;
        this.params = params;
    }
}
