// Stand-in for the passport SDK's service interface of the carrier one-key login dialog.
package com.meituan.passport.api;

import androidx.fragment.app.FragmentActivity;

import java.util.Map;

public interface OperatorLoginDialogProvider {
    String getChinaMobileSecurityPhone();

    void showOperatorLoginDialog(FragmentActivity activity, Map<String, String> params);

    void hideOperatorLoginDialog(FragmentActivity activity);
}
