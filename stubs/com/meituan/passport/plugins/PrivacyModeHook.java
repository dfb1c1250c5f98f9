// Stand-in for the passport SDK's privacy-mode hook: the host says whether it runs in privacy (not yet agreed) mode and shows its privacy dialog.
package com.meituan.passport.plugins;

import android.app.Activity;
import android.content.Context;

public interface PrivacyModeHook {
    boolean isPrivacyMode(Context context);

    void showPrivacyDialog(Activity activity, PrivacyDialogListener listener);

    /** The answer to the host's privacy dialog. */
    interface PrivacyDialogListener {
        void onAgree();

        void onDisagree();
    }
}
