/*
 * Key listener for a dialog fragment. When Back is pressed and backLocked is false, it dismisses
 * the fragment. If the host is a LoginActivity with display type 3 and no identity verification is
 * showing, it also backs out of that activity. onKey always returns false, so the key event still
 * goes on to default handling.
 */
package com.meituan.passport.listener;

import android.content.DialogInterface;
import android.view.KeyEvent;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.meituan.passport.IdentityVerificationFragment;
import com.meituan.passport.LoginActivity;
import com.meituan.passport.utils.PassportDisplayUtils;

public class DialogFragmentKeyListener implements DialogInterface.OnKeyListener {

    public DialogFragment dialog;
    public boolean backLocked;

    public DialogFragmentKeyListener(DialogFragment dialog, boolean backLocked) {
        this.dialog = dialog;
        this.backLocked = backLocked;
    }

    public final void dismissAndGoBack() {
        if (dialog == null) {
            return;
        }

        // The state-loss variant does not throw if the activity has already saved its state.
        dialog.dismissAllowingStateLoss();
        FragmentActivity fragmentActivity = dialog.getActivity();

        if (fragmentActivity instanceof LoginActivity && PassportDisplayUtils.getAppDisplayType() == 3 && !IdentityVerificationFragment.isShowing(fragmentActivity)) {
            ((LoginActivity) fragmentActivity).onBackPressed();
        }

    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        if (i == KeyEvent.KEYCODE_BACK && !backLocked) {
            dismissAndGoBack();
        }

        return false;
    }
}
