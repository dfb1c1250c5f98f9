/*
 * Sends one prepared call asynchronously, shows a loading dialog while the call is in flight, and
 * passes the outcome to a callback. The caller sets the three public fields and then calls load().
 * The enqueued handler reads the callback and fragment manager again when the response arrives, so
 * changes made to them in between take effect.
 */
package com.meituan.passport.network;

import androidx.fragment.app.FragmentManager;

import com.meituan.android.singleton.ContextSingleton;
import com.meituan.passport.R;
import com.meituan.passport.dialogs.ProgressDialogFragment;
import com.meituan.passport.interfaces.PassportBaseCallback;
import com.sankuai.common.utils.NetWorkUtils;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.Response;

public class PassportNetWorkLoader<T> {
    public PassportBaseCallback<T> callback;
    public Call<T> call;
    public FragmentManager fragmentManager;

    /**
     * When offline, this returns at once. No dialog appears and neither callback method runs, so
     * the caller gets no signal at all.
     */
    public final void load() {
        // Nothing is sent while the device is offline
        if (!NetWorkUtils.isNetworkConnected(ContextSingleton.context)) {
            return;
        }

        if (fragmentManager != null) {
            ProgressDialogFragment.showProgress(fragmentManager, R.string.passport_loading);
        }

        if (call != null) {
            call.enqueue(new Callback<T>() {

                @Override
                public void onResponse(final Call<T> call, Response<T> response) {
                    // On both success and failure the dialog is hidden before the callback runs,
                    // so the callback never sees the loading indicator still showing.
                    if (fragmentManager != null) {
                        ProgressDialogFragment.hideProgress(fragmentManager);
                    }
                    if (callback != null) {
                        callback.onResponse(call, response);
                    }
                }

                @Override
                public void onFailure(Call<T> call, Throwable t) {
                    if (fragmentManager != null) {
                        ProgressDialogFragment.hideProgress(fragmentManager);
                    }
                    if (callback != null) {
                        callback.onFailure(call, t);
                    }
                }
            });
        }
    }
}
