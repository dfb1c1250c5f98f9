/*
 * Click handler whose target class depends on the type code. Types 0 and 1 expect a
 * FaceDetectionSubFragment2$4 and act on its outer fragment, either posting FaceRetryRunnable code
 * 3 or closing the dialog and finishing the verify. Any other type expects a
 * FaceDetectionSubFragment1 and opens the user agreement page in a SimpleWebViewFragment.
 */
package com.meituan.android.yoda.fragment.face;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.meituan.android.yoda.config.ui.UIConfigEntrance;
import com.meituan.android.yoda.fragment.SimpleWebViewFragment;

import org.json.JSONException;
import org.json.JSONObject;

public final class FaceVerifyClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;

    @Override
    public final void onClick(final View view) {
        switch (this.type) {
            case 0: {
                // A target of the wrong class for the type code fails with ClassCastException on
                // click.
                final FaceDetectionSubFragment2$4 listener = (FaceDetectionSubFragment2$4)this.target;
                listener.outer.contentView.post(new FaceRetryRunnable(listener, 3));
                break;
            }
            case 1: {
                final FaceDetectionSubFragment2$4 listener = (FaceDetectionSubFragment2$4)this.target;
                listener.outer.dialog.dismiss();
                listener.outer.dialogShowing = false;
                // The dialog is dismissed and dialogShowing cleared before finishVerify runs.
                listener.outer.finishVerify();
                break;
            }
            default: {
                final FaceDetectionSubFragment1 fragment = (FaceDetectionSubFragment1)this.target;
                final int flag = FaceDetectionSubFragment1.sFlag;
                fragment.getReporter().clickRaptor("yoda_face_click_agreement_link");
                // The click is reported every time, but the agreement page opens only when the
                // host fragment and its verify listener both exist.
                if (fragment.hostFragment != null && fragment.hostFragment.verifyListener != null) {
                    final JSONObject uiConfig = UIConfigEntrance.getInstance().getUIConfig();
                    // falls back to the default protocol page when no custom URL is configured
                    String s = "http://verify.example/faceProtocol";
                    // The configured URL replaces the default only if the key exists and holds a
                    // non-empty string; a JSON error keeps the default.
                    if (uiConfig != null && uiConfig.has("userProtocolUrl")) {
                        try {
                            final String string = uiConfig.getString("userProtocolUrl");
                            if (!TextUtils.isEmpty(string)) {
                                s = string;
                            }
                        }
                        catch (JSONException ex) {}
                    }
                    final Bundle arguments = new Bundle();
                    arguments.putString("wenview_url", s);
                    final SimpleWebViewFragment simpleWebViewFragment = new SimpleWebViewFragment();
                    simpleWebViewFragment.setArguments(arguments);
                    // The web view fragment is added through the host's fragmentSwitcher under the
                    // protocol_webview_fragment tag.
                    fragment.hostFragment.fragmentSwitcher.addFragment(simpleWebViewFragment, "protocol_webview_fragment");
                    break;
                }
                break;
            }
        }
    }

    public FaceVerifyClickListener(final Object target, final int type) {
        this.type = type;
        this.target = target;
    }
}
