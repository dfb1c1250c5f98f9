// Stand-in for the passport SDK's phone-number entry screen (not hosted in this build: LoginActivity shows ElderDynamicAccountLoginFragment).
package com.meituan.passport.login.fragment;

import androidx.fragment.app.Fragment;

public class MobileIndexFragment extends Fragment {
}
