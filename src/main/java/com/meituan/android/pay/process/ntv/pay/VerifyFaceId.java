/*
 * Runs face authentication through the platform face-recognition service while showing
 * FaceIdVerifyDialog, and reports the outcome to an IFaceIdCallback as 0 for success or 1 for
 * failure. doAuthenticate reports failure at once when the device cannot authenticate. Otherwise
 * it starts authentication with a new CancellationSignal that doCancel can later cancel. On an
 * error or a failed match the dialog is dismissed and failure is reported. On success the callback
 * waits until the dialog's success animation ends.
 */
package com.meituan.android.pay.process.ntv.pay;

import android.app.Activity;
import android.os.CancellationSignal;

import androidx.annotation.Keep;

import com.hihonor.android.security.identity.FaceRecognition;
import com.meituan.android.pay.process.IFaceIdCallback;
import com.meituan.android.pay.widget.dialog.FaceIdVerifyDialog;
import com.meituan.android.paycommon.lib.utils.FaceIdUtil;

@Keep
public class VerifyFaceId {

    private FaceRecognition faceRecognition;
    private FaceIdUtil faceIdUtil;
    private CancellationSignal cancellationSignal;
    private FaceIdVerifyDialog faceIdVerifyDialog;

    private static final String TAG = "VerifyFaceId";

    private static final int VERIFY_OK = 0;
    private static final int VERIFY_FAIL = 1;


    public VerifyFaceId(Activity activity) {
        faceIdUtil = new FaceIdUtil(activity);
        faceRecognition = faceIdUtil.getFaceRecognition();
        faceIdVerifyDialog = new FaceIdVerifyDialog(activity);
    }

    /**
     * Each call replaces cancellationSignal, so doCancel only affects the most recent
     * authentication.
     */
    public void doAuthenticate(IFaceIdCallback faceIdCallback) {
        //不支持FaceId，通知管理器验证失败
        if (!faceIdUtil.canDoAuthenticate()) {
            if (faceIdCallback != null) {
                faceIdCallback.onFaceIdVerifyResult(VERIFY_FAIL);
            }
            return;
        }

        cancellationSignal = new CancellationSignal();
        faceRecognition.authenticate(cancellationSignal, new FaceAuthenticationCallback(faceIdCallback));
        faceIdVerifyDialog.show();

    }

    /**
     * No-op before the first authentication and when the signal is already cancelled.
     */
    public void doCancel() {

        if (cancellationSignal == null) {
            return;
        }

        if (cancellationSignal.isCanceled()) {
            return;
        }
        cancellationSignal.cancel();
    }



    @Keep
    public class FaceAuthenticationCallback extends FaceRecognition.AuthenticationCallback {

        private IFaceIdCallback faceIdCallback;

        public FaceAuthenticationCallback(IFaceIdCallback faceIdCallback) {
            this.faceIdCallback = faceIdCallback;
        }

        /**
         * Errors and failed matches are handled the same way: the dialog is dismissed if it is
         * showing, then failure is reported.
         */
        public void onAuthenticationError(int errorCode, CharSequence errString) {
            FaceIdVerifyDialog faceIdVerifyDialog = VerifyFaceId.this.faceIdVerifyDialog;
            if (faceIdVerifyDialog != null) {
                if (faceIdVerifyDialog.isShowing()) {
                    faceIdVerifyDialog.dismiss();
                }
                if (faceIdCallback != null) {
                    faceIdCallback.onFaceIdVerifyResult(VERIFY_FAIL);
                }
            }
        }

        /**
         * Help messages are ignored, and the dialog stays up.
         */
        public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
        }

        public void onAuthenticationFailed() {
            FaceIdVerifyDialog faceIdVerifyDialog = VerifyFaceId.this.faceIdVerifyDialog;
            if (faceIdVerifyDialog != null) {
                if (faceIdVerifyDialog.isShowing()) {
                    faceIdVerifyDialog.dismiss();
                }
                if (faceIdCallback != null) {
                    faceIdCallback.onFaceIdVerifyResult(VERIFY_FAIL);
                }
            }
        }

        /**
         * Success is reported only when the dialog is still showing; otherwise no result is
         * delivered. The listener is set before the animation is switched to a single pass capped
         * at frame 35, so it is in place when that pass ends.
         */
        public void onAuthenticationSucceeded() {
            FaceIdVerifyDialog faceIdVerifyDialog = VerifyFaceId.this.faceIdVerifyDialog;
            if (faceIdVerifyDialog != null && faceIdVerifyDialog.isShowing()) {
                // 播放验证成功动画，结束后回调成功
                faceIdVerifyDialog.verifySuccessListener = new FaceIdVerifyDialog.VerifySuccessAnimatorListener() {
                    @Override
                    public void onAnimationEnd() {
                        if (faceIdCallback != null) {
                            faceIdCallback.onFaceIdVerifyResult(VERIFY_OK);
                        }
                    }
                };
                faceIdVerifyDialog.animationView.loop(false);
                faceIdVerifyDialog.animationView.setMaxFrame(35);
            }
        }
    }

}
