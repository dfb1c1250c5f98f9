/*
 * Contract for a click-triggered request: a caller sets params, a container (activity or fragment)
 * and the success, additional and failure callbacks, then calls send to start it.
 */
package com.meituan.passport.service;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.meituan.passport.clickaction.ClickAction;
import com.meituan.passport.converter.FailedCallbacks;
import com.meituan.passport.converter.SuccessCallBacks;
import com.meituan.passport.pojo.request.BaseParams;

public interface INetWorkService<T extends BaseParams, R> extends ClickAction {

    /**
     * Additional callbacks are untyped, while success callbacks receive the result type R.
     */
    void setAdditionalCallbacks(SuccessCallBacks additionalCallbacks);

    void setFailedCallbacks(FailedCallbacks failedCallbacks);

    void setParams(T params);

    void setSuccessCallBacks(SuccessCallBacks<R> successCallBacks);

    void setContainer(FragmentActivity activity);

    void setContainer(Fragment fragment);

    void send();
}
