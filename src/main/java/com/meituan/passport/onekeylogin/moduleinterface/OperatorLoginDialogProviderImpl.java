/*
 * Shows and hides the operator login dialog fragment inside a host activity, and exposes the
 * masked phone number held by OperatorLoginCenter. Show and hide find the fragment through the
 * same tag, OperatorLoginDialogFragment, so hide acts only on a dialog added under that tag. Both
 * methods ignore a null activity and route any exception to LogUtil.throwIfDebug.
 */
package com.meituan.passport.onekeylogin.moduleinterface;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.meituan.passport.api.OperatorLoginDialogProvider;
import com.meituan.passport.onekeylogin.OperatorLoginCenter;
import com.meituan.passport.onekeylogin.OperatorLoginUtil;
import com.meituan.passport.onekeylogin.dialog.OperatorLoginDialogCenter;
import com.meituan.passport.onekeylogin.dialog.OperatorLoginDialogFragment;
import com.meituan.passport.utils.LogUtil;
import com.meituan.passport.utils.LoganManager;

import java.util.Map;

public class OperatorLoginDialogProviderImpl implements OperatorLoginDialogProvider {
    @Override
    public final String getChinaMobileSecurityPhone() {
        OperatorLoginCenter operatorLoginCenter = OperatorLoginCenter.INSTANCE;
        // Returns an empty string rather than null when operator login is unsupported, so callers
        // can test the result with isEmpty.
        if (operatorLoginCenter.isOperatorLoginSupported()) {
            return operatorLoginCenter.queryPhoneNumber();
        } else {
            return "";
        }
    }

    @Override
    public final void showOperatorLoginDialog(final FragmentActivity activity, final Map<String, String> map) {
        if (activity != null) {
            try {
                final OperatorLoginDialogFragment dialogFragment = new OperatorLoginDialogFragment();
                // With a null or empty map the dialog is shown with no arguments at all, so it
                // gets no cid, type or operator type.
                boolean isEmptyMap = map == null || map.isEmpty() || map.size() == 0;
                final String KEY_CATE_PAGE = "cate_page";
                final String KEY_LOGIN_TYPE = "type";
                final String KEY_MOBILE_NUMBER = "phone_no";
                final String KEY_OPERATOR_TYPE = "operatorType";
                if (!isEmptyMap) {
                    Bundle bundle = new Bundle();
                    String cid = map.get(KEY_CATE_PAGE);
                    String loginType = map.get(KEY_LOGIN_TYPE);
                    String chinaMobileSecurityPhoneNumber = map.get(KEY_MOBILE_NUMBER);
                    String operatorType = map.get(KEY_OPERATOR_TYPE);
                    // The phone number is not put into the bundle. A non-empty value is stored in
                    // OperatorLoginDialogCenter and saved through OperatorLoginUtil instead.
                    if (!TextUtils.isEmpty(chinaMobileSecurityPhoneNumber)) {
                        OperatorLoginDialogCenter.INSTANCE.securityPhone = chinaMobileSecurityPhoneNumber;
                        OperatorLoginUtil.getInstance(activity).saveSimMaskMobile(chinaMobileSecurityPhoneNumber);
                    }
                    // Keys missing from the map are stored as null strings in the bundle.
                    bundle.putString(KEY_CATE_PAGE, cid);
                    bundle.putString(KEY_LOGIN_TYPE, loginType);
                    bundle.putString(KEY_OPERATOR_TYPE, operatorType);
                    dialogFragment.setArguments(bundle);
                    LoganManager.log("OperatorLoginDialogProviderImpl.showOperatorLoginDialog", "cid = " + cid,
                            "type = " + loginType);
                }
                // show commits a fragment transaction, and calling it after the activity's state
                // was saved throws IllegalStateException, which the catch below passes to
                // throwIfDebug.
                dialogFragment.show(activity.getSupportFragmentManager(), "OperatorLoginDialogFragment");
            } catch (Exception e) {
                LogUtil.throwIfDebug(e);
            }
        }
    }

    @Override
    public final void hideOperatorLoginDialog(FragmentActivity activity) {
        if (activity != null) {
            try {
                // A fragment of another type found under this tag, a dialog fragment that is not
                // visible, or one without a dialog is left untouched.
                Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("OperatorLoginDialogFragment");
                if (fragment instanceof OperatorLoginDialogFragment) {
                    OperatorLoginDialogFragment dialogFragment = (OperatorLoginDialogFragment) fragment;
                    if (dialogFragment.isVisible()) {
                        if (dialogFragment.getDialog() != null) {
                            // Dismissing removes the fragment from the manager, so the next show
                            // adds a fresh instance under the same tag.
                            dialogFragment.dismissAllowingStateLoss();
                        }
                    }
                }
            } catch (Exception e) {
                LogUtil.throwIfDebug(e);
            }
        }
    }
}
