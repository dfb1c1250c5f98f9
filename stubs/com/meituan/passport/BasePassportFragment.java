// Stand-in for the passport SDK's base of its login screens: inflates getLayoutId(), then lets the screen
// read its arguments and set up its views.
package com.meituan.passport;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.meituan.passport.utils.LoginFunnelManager;

public abstract class BasePassportFragment extends Fragment {
    public static final int staticFlag = 0;

    public abstract int getLayoutId();

    /** A checkbox of the screen (key names which) changed; reported to the login funnel. */
    public void handleCheckedChange(String key, boolean checked) {
        LoginFunnelManager.getInstance().reportAgreementCheck(key, checked);
    }

    public void initVariables(Bundle savedInstanceState) {
        readArguments(savedInstanceState);
    }

    public void readArguments(Bundle savedInstanceState) {
    }

    public void initViews(View view, Bundle savedInstanceState) {
        onViewReady(view, savedInstanceState);
    }

    public void onViewReady(View view, Bundle savedInstanceState) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initVariables(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view, savedInstanceState);
    }
}
