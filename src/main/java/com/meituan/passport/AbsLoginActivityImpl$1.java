package com.meituan.passport;

import com.meituan.passport.plugins.PrivacyModeHook;

class AbsLoginActivityImpl$1 implements PrivacyModeHook.PrivacyDialogListener {
    public AbsLoginActivityImpl activity;

    /**
     * Agreeing and disagreeing both close the activity without animation; the isFinishing check
     * avoids finishing twice.
     */
    @Override // com.meituan.passport.plugins.PrivacyModeHook.PrivacyDialogListener
    public final void onAgree() {
        if (!activity.isFinishing()) {
            activity.finish();
            activity.overridePendingTransition(0, 0);
        }
    }

    @Override // com.meituan.passport.plugins.PrivacyModeHook.PrivacyDialogListener
    public final void onDisagree() {
        if (!activity.isFinishing()) {
            activity.finish();
            activity.overridePendingTransition(0, 0);
        }
    }
}
