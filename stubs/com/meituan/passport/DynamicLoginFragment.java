// Stand-in for the passport SDK's quick SMS-code login screen (not hosted in this build: LoginActivity shows ElderDynamicAccountLoginFragment).
package com.meituan.passport;

import androidx.fragment.app.Fragment;

public class DynamicLoginFragment extends Fragment {
    /** Whether the quick (short) SMS-code login page is the one in use. */
    public static volatile boolean isQuickLogin;
}
