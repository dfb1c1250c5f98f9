// Stand-in for the passport SDK's password login screen (not hosted in this build: the sign-in stand-in takes SMS-code logins only).
package com.meituan.passport.login.fragment;

import androidx.fragment.app.Fragment;

public class AccountLoginFragment extends Fragment {
}
