/*
 * Turns an API error with code 101155 and a non-empty data payload into a launch of this app's
 * bind-phone screen, passing it the ticket read from that JSON payload. Funnel reports are sent
 * first. If the screen starts, the stream completes without a User; any other outcome re-emits the
 * original error. Parse failures go to LogUtil.throwIfDebug and then fall through to that error.
 */
package com.meituan.passport.handler.resume;

import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.pojo.User;
import com.meituan.passport.utils.LogUtil;
import com.meituan.passport.utils.LoginFunnelManager;

import rx.Observable;

public class BindPhoneErrorResumeHandler extends ErrorResumeHandler<User> {
    @Override
    public final Observable<User> handleError(ApiException e, FragmentActivity activity) {
        // Both checks are needed: an empty payload has nothing to parse and would only end in the
        // catch block below.
        if (e.code == 101155 && !TextUtils.isEmpty(e.data)) {
            // Passes a null login type and "-999" as the action; the step result here carries the
            // error code itself.
            LoginFunnelManager.getInstance().reportErrorCode(activity, e.code, null, "-999");
            LoginFunnelManager.getInstance().reportStepResult(activity, null, "-999", e.code);
            try {
                // getAsJsonObject throws if the payload is not a JSON object; the catch below
                // absorbs it and the error is re-emitted.
                JsonObject jsonObject = new JsonParser().parse(e.data).getAsJsonObject();
                if (jsonObject.has("ticket")) {
                    String ticket = jsonObject.get("ticket").getAsString();
                    if (!activity.isFinishing() && !TextUtils.isEmpty(ticket)) {
                        Intent intent = new Intent("com.meituan.android.intent.action.passport_bind_phone");
                        // Limiting the implicit action to this package keeps another app from
                        // resolving it.
                        intent.setPackage(activity.getPackageName());
                        intent.putExtra("ticket", ticket);
                        intent.putExtra("loginType", (String) null);
                        intent.putExtra("currentPage", (String) null);
                        intent.putExtra("code", e.code);
                        // resolveActivity returns null when nothing in the package handles the
                        // action, so the code returns the error instead of risking
                        // ActivityNotFoundException.
                        if (intent.resolveActivity(activity.getPackageManager()) != null) {
                            activity.startActivityForResult(intent, 11);
                            // Completing empty ends the failed request quietly; the outcome
                            // arrives through onActivityResult with request code 11.
                            return Observable.empty();
                        }
                    }
                }
            } catch (Exception parseError) {
                LogUtil.throwIfDebug(parseError);
            }
        }
        return Observable.error(e);
    }

    /**
     * The activity is null here, so the base resume finds no activity and re-emits every error;
     * handleError only runs when it is called directly.
     */
    protected BindPhoneErrorResumeHandler() {
        super(null);
    }
}
