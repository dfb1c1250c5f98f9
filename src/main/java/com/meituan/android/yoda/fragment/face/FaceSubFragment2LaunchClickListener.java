/*
 * Handles the dialog buttons shown after the face-verify launch fails: it records a launch status
 * on the host face-detection fragment, closes the dialog and hands control to
 * FaceDetectionSubFragment2.handleLaunchError. The status is 704 when the host's checkError
 * returns true for the captured error and 703 otherwise, put and then committed under the same key
 * and page name. The captured request listener's outer field supplies the fragment whose dialog
 * and host are used. Type 1 and every value other than 0 run identical steps.
 */
package com.meituan.android.yoda.fragment.face;

import android.view.View;

import com.meituan.android.yoda.retrofit.Error;

public final class FaceSubFragment2LaunchClickListener implements View.OnClickListener {
    public final int type;
    public final FaceDetectionSubFragment2$6 listener;
    public final Error error;

    @Override
    public final void onClick(final View view) {
        switch (this.type) {
            case 0: {
                final FaceDetectionSubFragment2$6 listener = this.listener;
                final Error error = this.error;
                // With no host fragment no status is recorded, but the dialog still closes and the
                // launch error handler still runs.
                if (listener.outer.faceDetectionFragment != null) {
                    // Example: checkError returning true records 704; returning false records 703.
                    if (listener.outer.faceDetectionFragment.checkError(error)) {
                        listener.outer.faceDetectionFragment.putStatus("yoda_face_verify_launch_status", "face_fragment2", true, 704);
                    }
                    else {
                        listener.outer.faceDetectionFragment.putStatus("yoda_face_verify_launch_status", "face_fragment2", true, 703);
                    }
                    // The commit runs after either branch and uses the same key and page name as
                    // the put.
                    listener.outer.faceDetectionFragment.commitStatus("yoda_face_verify_launch_status", "face_fragment2");
                }
                listener.outer.dialogShowing = true;
                listener.outer.dialog.dismiss();
                listener.outer.dialogShowing = false;
                // handleLaunchError runs only after the dialog is dismissed and dialogShowing has
                // ended false.
                FaceDetectionSubFragment2.handleLaunchError(listener.outer);
                break;
            }
            case 1: {
                final FaceDetectionSubFragment2$6 listener2 = this.listener;
                final Error error2 = this.error;
                if (listener2.outer.faceDetectionFragment != null) {
                    if (listener2.outer.faceDetectionFragment.checkError(error2)) {
                        listener2.outer.faceDetectionFragment.putStatus("yoda_face_verify_launch_status", "face_fragment2", true, 704);
                    }
                    else {
                        listener2.outer.faceDetectionFragment.putStatus("yoda_face_verify_launch_status", "face_fragment2", true, 703);
                    }
                    listener2.outer.faceDetectionFragment.commitStatus("yoda_face_verify_launch_status", "face_fragment2");
                }
                // Same steps as type 0, except dialogShowing is not set to true before the
                // dismiss.
                listener2.outer.dialog.dismiss();
                listener2.outer.dialogShowing = false;
                FaceDetectionSubFragment2.handleLaunchError(listener2.outer);
                break;
            }
            default: {
                final FaceDetectionSubFragment2$6 listener3 = this.listener;
                final Error error3 = this.error;
                if (listener3.outer.faceDetectionFragment != null) {
                    if (listener3.outer.faceDetectionFragment.checkError(error3)) {
                        listener3.outer.faceDetectionFragment.putStatus("yoda_face_verify_launch_status", "face_fragment2", true, 704);
                    }
                    else {
                        listener3.outer.faceDetectionFragment.putStatus("yoda_face_verify_launch_status", "face_fragment2", true, 703);
                    }
                    listener3.outer.faceDetectionFragment.commitStatus("yoda_face_verify_launch_status", "face_fragment2");
                }
                listener3.outer.dialog.dismiss();
                listener3.outer.dialogShowing = false;
                FaceDetectionSubFragment2.handleLaunchError(listener3.outer);
                break;
            }
        }
    }

    public FaceSubFragment2LaunchClickListener(final FaceDetectionSubFragment2$6 listener, final Error error, final int type) {
        this.type = type;
        this.listener = listener;
        this.error = error;
    }
}
