/*
 * Serves two host API calls about app permissions. getAppAuthorizeSetting returns the permission
 * snapshot built by AuthorizeUtils.buildAuthorizeResponse, adding an overlay-window flag only when
 * the call carries an activity. openAppAuthorizeSetting opens a system settings screen for this
 * app's package, which it reads from ApiPortalGlobalEnv.context. That screen is the notification
 * page when the request's _mt.type is "notification" and the app details page otherwise.
 */
package com.meituan.msi.api.systeminfo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.msi.ApiPortalGlobalEnv;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.authorize.AuthorizeApi;
import com.meituan.msi.bean.MsiContext;

public class AppAuthorizeSetting implements IMsiApi {
    private static final String APP_NOTIFICATION = "notification";

    @MsiApiMethod(name = "getAppAuthorizeSetting", response = AppAuthorizeResponse.class)
    public AppAuthorizeResponse getAppAuthorizeSetting(MsiContext context) {
        AppAuthorizeResponse response = AuthorizeUtils.buildAuthorizeResponse();
        // Stays null when there is no activity, so callers without an activity get no _mt block
        // rather than an empty one.
        AppAuthorizeResponse.MTPermission mt = null;
        if (context.getActivity() != null) {
            mt = new AppAuthorizeResponse.MTPermission();
            mt.alertWindowAuthorized = AuthorizeApi.isAlertWindowAuthorized(ApiPortalGlobalEnv.context);
        }
        response._mt = mt;
        return response;
    }

    @MsiApiMethod(name = "openAppAuthorizeSetting", request = AuthorizeSettingParam.class)
    public void openAppAuthorizeSetting(AuthorizeSettingParam param, MsiContext context) {
        final Context msiContext = ApiPortalGlobalEnv.context;
        Intent intent = null;
        AuthorizeSettingParam.MTParam mt = param._mt;
        // A missing _mt or any other type value falls through to the app details screen.
        if (mt != null && TextUtils.equals(APP_NOTIFICATION, mt.type)) {
            intent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("android.provider.extra.APP_PACKAGE", msiContext.getPackageName());
        } else {
            intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.parse("package:" + msiContext.getPackageName()));
        }
        if (context.getActivity() != null) {
            context.getActivity().startActivity(intent);
        } else {
            // Android requires a new task when an activity is started from a non-activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            msiContext.startActivity(intent);
        }
        // Success is reported as soon as the screen is launched; the call does not wait for the
        // user to act.
        context.onSuccess("");
    }
}
