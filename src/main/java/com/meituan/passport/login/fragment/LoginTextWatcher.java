/*
 * A text-change listener shared by two login fragments, where the mode given at construction
 * decides which type the stored BasePassportFragment is cast to. Mode 0 treats it as an
 * AccountLoginFragment, clearing its error message and logging only whether the password field is
 * empty. Any other mode treats it as a RecommendLoginFragment, storing the new text as its
 * password and clearing and hiding its error hint.
 */
package com.meituan.passport.login.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import com.meituan.passport.BasePassportFragment;
import com.meituan.passport.utils.LoganManager;
import com.meituan.passport.view.PassportEditText;

import java.util.Objects;

public final class LoginTextWatcher implements PassportEditText.TextChangeListener {
    public final int mode;
    public final BasePassportFragment fragment;

    @Override
    public final void afterTextChanged(Editable s) {
        switch (this.mode) {
            case 0:
                // The cast throws ClassCastException if the fragment given with mode 0 is not an
                // AccountLoginFragment; the same holds for RecommendLoginFragment in the other
                // branch.
                AccountLoginFragment accountLoginFragment = (AccountLoginFragment) this.fragment;
                int z = AccountLoginFragment.DEFAULT_FLAG;
                accountLoginFragment.setErrorMessage("");
                // Only the words null or not null are logged, never the password text itself.
                LoganManager.logTagged("AccountLoginFragment.afterTextChanged", "", "text: " + (TextUtils.isEmpty(accountLoginFragment.passwordInputView.getEditText()) ? "null" : "not null"));
                return;
            default:
                int i = RecommendLoginFragment.DEFAULT_FLAG;
                RecommendLoginFragment recommendLoginFragment = (RecommendLoginFragment) this.fragment;
                Objects.requireNonNull(recommendLoginFragment);
                recommendLoginFragment.password = s.toString();
                // The password is stored first, and the hint view is touched only when it exists.
                if (recommendLoginFragment.inputErrorHint != null) {
                    recommendLoginFragment.inputErrorHint.setText("");
                    recommendLoginFragment.inputErrorHint.setVisibility(View.GONE);
                    return;
                }
                return;
        }
    }

    public LoginTextWatcher(BasePassportFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }
}
