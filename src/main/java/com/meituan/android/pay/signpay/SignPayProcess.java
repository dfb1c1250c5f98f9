/*
 * Process, tagged signPay, that starts the sign-pay flow through the payment router for the
 * activity and hybrid info it is built with. start and onRestore both call startSignPay, which
 * builds a router request only when the activity's launch_url param equals /qdbsign/sign; any
 * other launch URL starts nothing. onActivityResult forwards results to the fragment in
 * R.id.content when it is one of the sign-pay page types. flow and destroy do nothing.
 */
package com.meituan.android.pay.signpay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.meituan.android.pay.R;
import com.meituan.android.pay.common.payment.bean.HybridInfo;
import com.meituan.android.pay.common.payment.utils.PayRequestUtils;
import com.meituan.android.pay.fragment.MeituanPayTitansFragment;
import com.meituan.android.pay.fragment.SignPayNeoFragment;
import com.meituan.android.pay.process.IMtProcess;
import com.meituan.android.paybase.common.activity.PayBaseActivity;
import com.meituan.android.paybase.payrouter.callback.RouterCallback;
import com.meituan.android.paycommon.lib.fragment.HalfPageFragment;
import com.meituan.android.payrouter.router.RouterManagerOld;
import com.meituan.android.payrouter.router.RouterRequestData;

import java.io.Serializable;
import java.util.HashMap;

public class SignPayProcess implements IMtProcess {

    public final FragmentActivity activity;

    public final HybridInfo hybridInfo;

    public SignPayProcess(FragmentActivity activity,HybridInfo hybridInfo) {
        this.activity = activity;
        this.hybridInfo = hybridInfo;
    }

    @Override
    public String getTag() {
        return "signPay";
    }

    @Override
    public Context getContext() {
        return activity;
    }

    @Override
    public void start() {
        startSignPay();
    }

    @Override
    public void flow(FragmentActivity fragmentActivity, Object o) {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only the fragment in R.id.content, the container passed to the adapters as content_id,
        // receives the result, and only if it is one of the three listed types; any other fragment
        // gets nothing.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.content);
        if (fragment instanceof MeituanPayTitansFragment ||
                fragment instanceof SignPayNeoFragment ||
                fragment instanceof HalfPageFragment){
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRestore(FragmentActivity fragmentActivity, Bundle bundle) {
        // Restoring runs startSignPay again and issues a new router request; the bundle is not
        // read.
        startSignPay();
    }


    public final void startSignPay(){
        String launch_url = PayRequestUtils.getParam(activity, "launch_url");

        // Only this launch path is routed; for any other value the method returns without
        // launching.
        if (TextUtils.equals(launch_url, "/qdbsign/sign")) {
            RouterRequestData requestData = new RouterRequestData();
            HashMap<String, Serializable> bData = new HashMap<>();
            // These keys must match what the adapters read: content_id as the fragment container,
            // plus launch_url and hybrid_info.
            bData.put("content_id", R.id.content);
            bData.put("launch_url", launch_url);
            bData.put("hybrid_info", hybridInfo);
            requestData.setBusinessData(bData);

            // The cast throws ClassCastException unless the activity is a PayBaseActivity.
            RouterManagerOld.launch(requestData, (PayBaseActivity) activity, new RouterCallback() {
                @Override
                public void onRouterCashierReady(String s, Object o) {

                }

                @Override
                public void onRouterError(String s, int i, String s1) {
                    if (TextUtils.equals(s, "router_type_sign_pay")) {

                    }
                }

                @Override
                public void onRouterComplete(RouterCallback.Result result) {

                }
            });
        }
    }
}
