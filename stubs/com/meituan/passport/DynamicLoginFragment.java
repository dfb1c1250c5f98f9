// Stand-in for the passport SDK's quick SMS-code login screen (not hosted in this build: LoginActivity shows ElderDynamicAccountLoginFragment).
package com.meituan.passport;

import androidx.fragment.app.Fragment;

public class DynamicLoginFragment extends Fragment implements com.meituan.passport.utils.CountdownTimer.Callback {
    /** Whether the quick (short) SMS-code login page is the one in use. */
    public static volatile boolean isQuickLogin;

    /** Gives the page's current request parameter. */
    public com.meituan.passport.clickaction.IParamAction paramAction;
    /** Whether each of the page's two inputs (phone, code) is filled enough to submit. */
    public boolean firstInputEnabled;
    public boolean secondInputEnabled;
    public Callbacks callbacks;

    /** The host of the page: enables its submit button. */
    public interface Callbacks {
        void enableSubmitButton(boolean enable);
    }

    /** The resend countdown of the code page and the page's request parameter. */
    public com.meituan.passport.utils.CountdownTimer countdownTimer;
    public com.meituan.passport.pojo.request.OneParam<String> paramHolder = new com.meituan.passport.pojo.request.OneParam<>(null);

    @Override
    public void tick(int remaining) {
    }

    @Override
    public void complated() {
    }
}
