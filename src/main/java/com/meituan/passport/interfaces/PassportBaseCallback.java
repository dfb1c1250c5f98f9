/*
 * Base Retrofit callback that turns every failure into one ApiException for handleApiException, so
 * subclasses deal with a single error type. A null throwable becomes a fixed unknown exception
 * with code -999. An ApiException, thrown directly or as the cause, passes through. Any other
 * throwable is wrapped with a user-facing message taken from string resources. Successful
 * responses go to the subclass's onResponse.
 */
package com.meituan.passport.interfaces;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.meituan.passport.R;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.utils.LoganManager;
import com.meituan.passport.utils.Utils;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.exception.HttpException;

import java.io.IOException;

public abstract class PassportBaseCallback<T> implements Callback<T> {

    @Override
    public final void onFailure(Call<T> call, Throwable t) {
        ApiException apiException;
        String errorMsg = "" ;
        // A null throwable is handled first, before any getMessage call, and returns without the
        // general log entry.
        if (t == null) {
            handleApiException(call, new ApiException("unKnow_exception", -999, "unKnown_type"));
            LoganManager.logTagged("PassportBaseCallback.onFailure", "exception is null", "");
            return;
        }

        // An ApiException thrown directly, or wrapped one level deep, keeps its own code and
        // message.
        if (t instanceof ApiException) {
            apiException = (ApiException) t;
        } else if (t.getCause() instanceof ApiException) {
            apiException = (ApiException) t.getCause();
        } else {
            errorMsg = t.getMessage();
            // The default is the generic IO error message. The checks below replace it, first
            // match wins: a timeout IOException (matched by message text), an HttpException with
            // code 10, or a system clock error.
            String msg = Utils.getString(R.string.passport_tips_io_error);
            if (t instanceof IOException && TextUtils.equals(t.getMessage(), Utils.getString(R.string.passport_network_timeout))) {
                msg = Utils.getString(R.string.passport_network_error);
            } else if (t instanceof HttpException && ((HttpException) t).code == 10) {
                msg = Utils.getString(R.string.passport_login_tips_traffic_limit);
            } else if (Utils.isSystemClockError(t)) {
                msg = Utils.getString(R.string.passport_login_tips_system_clock_error);
            }
            // Wrapped throwables are built with code 0 and the original throwable.
            apiException = new ApiException(msg , t, 0, "");
        }

        // errorMsg stays empty on the ApiException paths, so the raw message is logged only for
        // wrapped throwables.
        LoganManager.logTagged("PassportBaseCallback.onFailure",
                new StringBuilder("exception code = ").append(apiException.code).append(", exception msg = ").append(apiException.getMessage())
                .toString(), "throwable message = " + errorMsg);
        handleApiException(call, apiException);
    }

    @Override
    public abstract void onResponse(Call<T> call, Response<T> response);

    public abstract void handleApiException(Call<T> call, @NonNull ApiException apiException);
}
