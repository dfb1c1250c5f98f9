/*
 * Logs in with a verification ticket. ticketLogin builds the verify-login request from the ticket,
 * area code and code, runs it through a PassportNetWorkLoader bound to the activity's fragment
 * manager, and hands the user or an ApiException to the callback. When the activity is gone, no
 * request is made and the callback is never called.
 */
package com.meituan.passport.handler;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.meituan.passport.api.ICallbackBase;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.PassportExceptionUtil;
import com.meituan.passport.interfaces.PassportBaseCallback;
import com.meituan.passport.network.PassportNetWorkLoader;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.request.VerifyLoginParams;
import com.meituan.passport.utils.NetUtils;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Response;

import java.lang.ref.WeakReference;

public class TicketLoginHandler {
    /**
     * Held weakly so a pending login does not keep the activity alive.
     */
    public WeakReference<FragmentActivity> mReference;
    public ICallbackBase<User> mCallback;

    public TicketLoginHandler(FragmentActivity context, ICallbackBase<User> callback) {
        mReference = new WeakReference<>(context);
        mCallback = callback;
    }

    public final void ticketLogin(String ticket, String area_code, String code) {
        FragmentActivity activity = mReference == null ? null : mReference.get();
        if (activity == null) {
            return;
        }
        // The constructor takes the code first, then the ticket, then the area code.
        VerifyLoginParams params = new VerifyLoginParams(code, ticket, area_code);
        Call<User> call = NetUtils.getApi().verifyLoginCall(params.buildParamMap(), params.firstValue.getValue(), params.secondValue.getValue(), params.thirdValue.getValue(), NetUtils.getRequestExtra());
        PassportNetWorkLoader<User> loader = new PassportNetWorkLoader<>();
        loader.call = call;
        // The loader is given the fragment manager of the activity that is still alive.
        loader.fragmentManager = activity.getSupportFragmentManager();
        loader.callback = new PassportBaseCallback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                // With a null callback the result is dropped.
                if (mCallback == null) {
                    return;
                }
                // A missing response, an unsuccessful status or an empty body all become one
                // ApiException with code -1 and type unKnown_type, carrying the message of the
                // generic unknown exception.
                if (response == null || !response.isSuccessful() || response.body() == null) {
                    mCallback.onFailed(new ApiException(PassportExceptionUtil.getUnknownException().getMessage(), -1, "unKnown_type"));
                    return;
                }

                mCallback.onSuccess(response.body());
            }

            // API errors are passed to the callback unchanged.
            @Override
            public void handleApiException(Call<User> call, @NonNull ApiException ex) {
                if (mCallback != null) {
                    mCallback.onFailed(ex);
                }
            }
        };
        // Nothing is sent until load is called.
        loader.load();
    }
}
