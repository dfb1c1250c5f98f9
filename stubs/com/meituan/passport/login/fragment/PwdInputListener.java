// Stand-in for the passport SDK's listener of a screen's password show/hide toggle (type 1: the recommended-account login).
package com.meituan.passport.login.fragment;

import androidx.fragment.app.Fragment;

import com.meituan.passport.view.PwdInputView;

public class PwdInputListener implements PwdInputView.PwdVisibilityModel {
    public final Fragment fragment;
    public final int type;

    public PwdInputListener(Fragment fragment, int type) {
        this.fragment = fragment;
        this.type = type;
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // The field itself shows or hides the text; nothing else follows here.
    }
}
