/*
 * Contract for reaching a cashier handler that also takes request callbacks through
 * IRequestCallback. It groups read access to the adapter context, the loaded Cashier, identifiers
 * and extra data strings with the actions a caller can trigger: setting the pay type, querying or
 * refreshing payment state, updating the fee text, reacting to timeout and showing pop-up windows.
 */
package com.meituan.android.cashier.newrouter;

import androidx.fragment.app.Fragment;

import com.meituan.android.cashier.model.bean.Cashier;
import com.meituan.android.cashier.model.bean.CashierPopWindowBean;
import com.meituan.android.paybase.retrofit.IRequestCallback;
import com.meituan.android.payrouter.remake.router.context.AdapterContext;

import java.util.HashMap;

/**
 * Proxy of the native standard cashier handler.
 *
 * @see NativeStandardCashierHandler
 * @see NativeStandardCashierRouterAdapter
 */
public interface NSCHandlerProxy extends IRequestCallback {

    AdapterContext adapterContext();

    Cashier getCashier();

    String getDowngradeErrorInfo();

    String getExtraData();

    String getExtraStatics();

    String getGuidePlanInfos();

    String getAppId();

    String getMchId();


    void setPayType(final String payType);

    void refreshWhenBackFromMTPay(final boolean isSuccess);

    void queryThirdPayOrder();

    /**
     * process suspend paying
     */
    void processSuspendPaying();

    boolean canSendRequest();

    void setFinalFeeText(final String feeText);

    void onOrderTimeout();

    String getGuideRequestNo();

    HashMap<String, String> getExtendTransmissionParams();

    void showPopWindow(final CashierPopWindowBean bean, final Fragment parentFragment);



}
