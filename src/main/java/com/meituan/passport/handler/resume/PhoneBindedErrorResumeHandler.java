/*
 * On code 101055 with a callback present, sends funnel reports, shows UserPhoneBindedErrorFragment
 * with the error message, and lets the Callback turn the fragment's button clicks into the User
 * stream that replaces the failed one. For any other code, or with no callback, the original error
 * is re-emitted.
 */
package com.meituan.passport.handler.resume;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.meituan.passport.dialogs.UserPhoneBindedErrorFragment;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.pojo.User;
import com.meituan.passport.utils.LoginFunnelManager;

import rx.Observable;

public class PhoneBindedErrorResumeHandler extends ErrorResumeHandler<User> {

    /**
     * Without a callback, 101055 is not handled and the error passes through.
     */
    public Callback callback;

    public String action;

    public String loginType;

    public PhoneBindedErrorResumeHandler(FragmentActivity activity, Callback callback, String loginType, String action) {
        super(activity);
        this.callback = callback;
        this.action = action;
        this.loginType = loginType;
    }

    @Override
    public final Observable<User> handleError(ApiException e, FragmentActivity activity) {
        switch (e.code) {
            case 101055:
                // There is no break after this block: a null callback falls through into default
                // and returns the original error.
                if (callback != null) {
                    LoginFunnelManager.getInstance().reportErrorCode(activity, e.code, loginType, action);
                    LoginFunnelManager.getInstance().reportStepResult(activity, loginType, action, e.code);
                    LoginFunnelManager.getInstance().reportFailure(activity, loginType, action, e.code);
                    UserPhoneBindedErrorFragment fragment = new UserPhoneBindedErrorFragment();
                    Bundle arguments = new Bundle();
                    arguments.putString("message", e.getMessage());
                    fragment.setArguments(arguments);
                    // Added without a container under the tag "binded"; commitAllowingStateLoss
                    // avoids an exception if the activity has already saved its state.
                    activity.getSupportFragmentManager().beginTransaction().add(fragment, "binded").commitAllowingStateLoss();
                    // The callback receives the fragment's button stream, and whatever it returns
                    // becomes the resumed stream.
                    return callback.confirm(fragment.buttonObservable);
                }
            default:
                return Observable.error(e);
        }
    }

    /**
     * 当遇到手机号已绑定 101055 的异常时, 回调询问用户是否处理
     */
    public interface Callback {
        /**
         * 当遇到手机号已绑定 101055 的异常时, 回调询问用户是否处理
         *
         * @param observable 用户选择的按钮
         * @return 返回 resume 的 Observable
         */
        Observable<User> confirm(Observable<Integer> observable);
    }
}
