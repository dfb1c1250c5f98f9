/*
 * Error-dialog button handler for face verify: each type first dismisses the dialog and clears
 * dialogShowing, then decides how the captured message and Error reach the host's verify listener.
 * Types 0 and 1 target a FaceDetectionSubFragment2 directly, any other type the outer fragment of
 * a FaceDetectionSubFragment2$6. Type 1 and the default send errorStatus as the result and then,
 * when a listener exists, call onError. Type 0 does so only when returnErrorDirectly is set;
 * otherwise it restarts verification and calls onError only when the remote config reports the
 * face FAQ downgrade.
 */
package com.meituan.android.yoda.fragment.face;

import android.view.View;

import com.dianping.networklog.Logan;
import com.meituan.android.yoda.horn.YodaHornConfigManager;
import com.meituan.android.yoda.monitor.log.LogTracker;
import com.meituan.android.yoda.retrofit.Error;

public final class FaceVerifyErrorClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;
    public final String message;
    public final Error error;

    @Override
    public final void onClick(final View view) {
        switch (this.type) {
            case 0: {
                final FaceDetectionSubFragment2 target = (FaceDetectionSubFragment2)this.target;
                final String message = this.message;
                final Error error = this.error;
                target.dialog.dismiss();
                target.dialogShowing = false;
                // Example: with returnErrorDirectly true, errorStatus is sent and onError(message,
                // error) follows, as in type 1; with false, the restart branch below runs and no
                // result status is sent.
                if (target.returnErrorDirectly) {
                    target.notifyResult(target.errorStatus);
                    if (target.faceDetectionFragment != null && target.faceDetectionFragment.verifyListener != null) {
                        target.faceDetectionFragment.verifyListener.onError(message, error);
                    }
                }
                else {
                    // The restart happens before the downgrade check, so any onError from this
                    // branch arrives after verification has restarted.
                    if (target.faceDetectionFragment != null) {
                        target.faceDetectionFragment.restartVerify();
                    }
                    // An exception from the config lookup or from the listener is logged with its
                    // message and does not escape the click.
                    try {
                        if (YodaHornConfigManager.getInstance().isFaceFaqDowngrade()) {
                            LogTracker.logWarn("FaceSubFrag2", "verify.onError, jump2YodaFaceFaqPage downgrade.");
                            if (target.faceDetectionFragment != null && target.faceDetectionFragment.verifyListener != null) {
                                target.faceDetectionFragment.verifyListener.onError(message, error);
                            }
                        }
                    }
                    catch (Exception ex) {
                        Logan.w(new StringBuilder().append("\u3010YODA\u3011").append("FaceSubFrag2").append(" ")
                                .append("verify.onError, jump2YodaFaceFaqPage exception.").append(", throwable = ")
                                .append(ex.getMessage()).toString(), 67);
                    }
                }
                break;
            }
            case 1: {
                final FaceDetectionSubFragment2 target2 = (FaceDetectionSubFragment2)this.target;
                final String message2 = this.message;
                final Error error2 = this.error;
                target2.dialog.dismiss();
                target2.dialogShowing = false;
                // errorStatus is sent before the listener check, so the result is set even when no
                // listener is attached.
                target2.notifyResult(target2.errorStatus);
                if (target2.faceDetectionFragment != null && target2.faceDetectionFragment.verifyListener != null) {
                    target2.faceDetectionFragment.verifyListener.onError(message2, error2);
                    break;
                }
                break;
            }
            default: {
                final FaceDetectionSubFragment2$6 requestListener = (FaceDetectionSubFragment2$6)this.target;
                final String message3 = this.message;
                final Error error3 = this.error;
                requestListener.outer.dialog.dismiss();
                requestListener.outer.dialogShowing = false;
                // Same order as type 1, applied to the fragment reached through the request
                // listener's outer field.
                requestListener.outer.notifyResult(requestListener.outer.errorStatus);
                if (requestListener.outer.faceDetectionFragment != null && requestListener.outer.faceDetectionFragment.verifyListener != null) {
                    requestListener.outer.faceDetectionFragment.verifyListener.onError(message3, error3);
                    break;
                }
                break;
            }
        }
    }

    public FaceVerifyErrorClickListener(final Object target, final String message, final com.meituan.android.yoda.retrofit.Error error, final int type) {
        this.type = type;
        this.target = target;
        this.message = message;
        this.error = error;
    }
}
