/*
 * Picks a payment adapter from per-product configuration. decide either reuses a CommonDecideData
 * it already holds or fetches one from the first CommonDecideDataInterface that ServiceLoader
 * returns for the router type, then chooseAdapter picks an adapter for the product. Every value
 * chooseAdapter returns is added to triedAdapterTypes, so later decideDowngrade calls move down
 * the product's downgrade list instead of repeating an adapter. A fetch is bounded by a 30-second
 * timeout that reports failure if no data arrives. After recreation, decideDowngrade only works
 * once restoreState has put the saved config back.
 */
package com.meituan.android.payrouter.decision.common;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.payrouter.constants.RouterAdapterConstants;
import com.meituan.android.paybase.payrouter.constants.RouterRegisterManager;
import com.meituan.android.paybase.utils.GsonProvider;
import com.meituan.android.paybase.utils.MTPayNeedToPersist;
import com.meituan.android.paybase.utils.SaveInstanceUtil;
import com.meituan.android.payrouter.data.RouterReportModule;
import com.meituan.android.payrouter.decision.DecisionCallback;
import com.meituan.android.payrouter.decision.RouterDecisionInterface;
import com.meituan.android.payrouter.decision.RouterDecisionResultData;
import com.meituan.android.payrouter.load.RouterDowngradeData;
import com.meituan.android.payrouter.router.RouterData;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.HashSet;
import java.util.List;

public class CommonDecisionModule extends RouterDecisionInterface {

    @MTPayNeedToPersist
    public String productType;

    @MTPayNeedToPersist
    public List<String> downgradeList;

    /**
     * Adapters already returned by chooseAdapter. Nothing in this class clears it, so a non-null
     * adapter is handed out at most once per module instance, including across save and restore.
     */
    @MTPayNeedToPersist
    public final HashSet triedAdapterTypes = new HashSet();

    /**
     * Set once a fetch answer or the timeout has been handled. The callback ignores every later
     * call, so a late provider answer after the timeout, or a second answer, cannot report twice.
     */
    @MTPayNeedToPersist
    public boolean dataReceived = false;

    public RouterData routerData;

    public DecisionCallback callback;
    // 决策数据
    public CommonDecideData decideData;
    // 决策数据接口
    public CommonDecideDataInterface dataInterface = null;

    /**
     * Handler() binds to the looper of the thread that builds the module, so the timeout runnable
     * runs on that thread.
     */
    public final Handler handler = new Handler();

    public final CommonDecideDataCallback dataCallback = new CommonDecideDataCallback() {
        @Override
        public void getDataResult(boolean isSuccess, CommonDecideData result) {
            if (dataReceived) {
                return;
            }
            dataReceived = true;
            // Cancels the pending 30-second timeout once a real answer arrives.
            handler.removeCallbacksAndMessages(null);
            handleDecideData(isSuccess, result);
        }
    };

    @Override
    public final void decide(RouterData routerData, DecisionCallback callback) {
        this.callback = callback;
        this.routerData = routerData;
        // Config already held, for example after restoreState, is reused without calling the
        // provider again. isDataIllegal also copies the config's product type into
        // this.productType.
        if (!isDataIllegal(decideData)) {
            handleDecideData(true, decideData);
            return;
        }
        String routerType = this.routerData.getRouterType();
        if (dataInterface == null) {
            // Only the first registered provider is used, and it is cached in dataInterface for
            // later decide calls.
            List<CommonDecideDataInterface> interfaceList = ServiceLoader.getServiceInstances(CommonDecideDataInterface.class, RouterRegisterManager.getRouterDecisionData(routerType), null);
            if (interfaceList != null && interfaceList.size() != 0 && interfaceList.get(0) != null) {
                dataInterface = interfaceList.get(0);
            } else {
                reportFailure("CommonDecideDataInterface is null");
                return;
            }
        }
        // Reset before the request, so a provider that answers synchronously inside
        // getBusinessData is accepted. The timeout posted afterwards then finds dataReceived true
        // and does nothing.
        dataReceived = false;
        if (dataInterface != null) {
            dataInterface.getBusinessData(routerData, dataCallback, activityProxy);
        }
        // 30s 设置超时
        handler.postDelayed(() -> {
            if (!dataReceived) {
                dataCallback.getDataResult(false, null);
            }
        },30 * 1000);
    }

    @Override
    public final void decideDowngrade(RouterDowngradeData downgradeData, RouterData routerData, DecisionCallback callback) {
        this.callback = callback;
        this.routerData = routerData;
        String lastProductType = this.productType;
        // A downgrade never fetches: without valid config from an earlier decide or from
        // restoreState it fails at once.
        if (isDataIllegal(decideData)) {
            reportFailure("decideData is illegal  by downgrade");
            return;
        }
        // isDataIllegal has just overwritten productType with the config's own product, so this
        // puts back the product chosen by an earlier call, such as a previous downgrade.
        if (!TextUtils.isEmpty(lastProductType)) {
            this.productType = lastProductType;
        }
        String productType = null;
        String adapterType = null;

        if (downgradeData != null) {
            productType = downgradeData.getDestProductType();
            adapterType = downgradeData.getDestAdapterType();
        }
        // A destination product in the downgrade data replaces it. chooseAdapter receives only
        // that downgrade product, so when none is given no productData is looked up and the
        // downgradeList kept from the last lookup is used.
        if (!TextUtils.isEmpty(productType)) {
            this.productType = productType;
        }
        String chooseAdapter = chooseAdapter(productType, adapterType);
        if (TextUtils.isEmpty(chooseAdapter)) {
            reportFailure("chooseAdapter is empty  by downgrade");
        } else {
            reportSuccess(chooseAdapter);
        }
    }

    @Override
    public final void restoreState(Bundle savedInstanceState, RouterData routerData, DecisionCallback callback) {
        SaveInstanceUtil.restoreFields(this, this.getClass(), savedInstanceState);
        // savedInstanceState must be non-null here. The config is read back from the Gson string
        // that saveState stores apart from the annotated fields.
        String decide = savedInstanceState.getString("routerDecideInData");
        if (!TextUtils.isEmpty(decide)) {
            decideData = GsonProvider.getGson().fromJson(decide, CommonDecideData.class);
        }
        // callback and routerData are not persisted, so the caller's current instances are wired
        // in after restore.
        this.callback = callback;
        this.routerData = routerData;
    }

    @Override
    public final void saveState(Bundle outState) {
        if (decideData != null) {
            String janusData = GsonProvider.getGson().toJson(decideData);
            outState.putString("routerDecideInData", janusData);
        }
        SaveInstanceUtil.saveFields(this, this.getClass(), outState);
    }


    public final void reportFailure(String errorMsg) {
        if (callback == null) {
            // With no callback, the failure only goes to RouterReportModule's error report with
            // its message; reportSuccess does nothing in the same case.
            RouterReportModule.reportRouterError(routerData, new AnalyseUtils.MapBuilder().add("errorMsg", errorMsg).a);
            return;
        }
        RouterDecisionResultData resultData = new RouterDecisionResultData(null, RouterDecisionResultData.DecisionResultCode.ROUTER_DECISION_FAIL, errorMsg);
        resultData.setProductType(productType);
        callback.decisionResult(resultData);
    }

    public final void reportSuccess(String chooseAdapter) {
        if (callback == null) {
            return;
        }
        RouterDecisionResultData resultData = new RouterDecisionResultData(chooseAdapter, RouterDecisionResultData.DecisionResultCode.ROUTER_DECISION_SUCCESS);
        resultData.setProductType(productType);
        callback.decisionResult(resultData);
    }

    public final void handleDecideData(boolean isSuccess, CommonDecideData result) {
        // A timed-out fetch arrives with isSuccess false and null data and fails here. Success
        // also needs a usable entry for the config's own product type.
        if (isDataIllegal(result) || !isSuccess) {
            reportFailure("decideData is illegal by decision");
            return;
        }
        // Keeping the config lets later decideDowngrade and saveState calls use it without
        // fetching again.
        this.decideData = result;
        this.productType = result.getProductType();
        String chooseAdapter = chooseAdapter(this.productType, null);
        if (TextUtils.isEmpty(chooseAdapter)) {
            reportFailure("chooseAdapter is empty by decision");
        } else {
            reportSuccess(chooseAdapter);
        }
    }

    // Picks the requested adapter if untried, else the product's destination adapter, else the first untried downgrade adapter.
    public final String chooseAdapter(String productType, @RouterAdapterConstants.AdapterType String adapterType) {
        CommonDecideData.ProductData productData = null;
        String destAdapter = null;
        if (!TextUtils.isEmpty(productType) && decideData != null) {
            productData = decideData.getProductData(productType);
        }
        if (productData != null) {
            downgradeList = productData.getDowngradeList();
            destAdapter = productData.getDestAdapter();
        }
        // Example: destAdapter "A", downgradeList ["B", "C"], nothing tried. decide returns A. A
        // downgrade with no requested adapter then skips the tried A and returns B, the next
        // returns C, and after that the result is null.
        if (TextUtils.isEmpty(adapterType) || triedAdapterTypes.contains(adapterType)) {
            if (!TextUtils.isEmpty(destAdapter) && !triedAdapterTypes.contains(destAdapter)) {
                adapterType = destAdapter;
            } else {
                String chooseAdapterType = null;
                if (downgradeList != null && downgradeList.size() > 0) {
                    for (String downgradeAdapterType : downgradeList) {
                        if (!TextUtils.isEmpty(downgradeAdapterType) && !triedAdapterTypes.contains(downgradeAdapterType)) {
                            chooseAdapterType = downgradeAdapterType;
                            break;
                        }
                    }
                }
                adapterType = chooseAdapterType;
            }
        }
        // Second pass: an empty pick, or a requested adapter that RouterAdapterConstants does not
        // recognise, falls back to the first untried downgrade entry. If no untried entry remains,
        // the unrecognised value is kept.
        if (TextUtils.isEmpty(adapterType) || !RouterAdapterConstants.contain(adapterType)) {
            if (downgradeList != null && downgradeList.size() > 0) {
                for (String downgradeAdapterType : downgradeList) {
                    if (!TextUtils.isEmpty(downgradeAdapterType) && !triedAdapterTypes.contains(downgradeAdapterType)) {
                        adapterType = downgradeAdapterType;
                        break;
                    }
                }
            }
        }
        triedAdapterTypes.add(adapterType);
        return adapterType;
    }

    public final boolean isDataIllegal(CommonDecideData decideData) {

        if (decideData == null) {
            return true;
        }
        if (TextUtils.isEmpty(decideData.getProductType())) {
            return true;
        }
        // Side effect: a non-empty product type is written into the module's productType even when
        // the data is then judged illegal.
        productType = decideData.getProductType();
        if (decideData.getAllData() == null) {
            return true;
        }
        // The data is valid only when allData has a parseable entry for its own product type, and
        // that entry needs both decisionType and downgradeList.
        if (decideData.getProductData(decideData.getProductType()) == null) {
            return true;
        }

        return false;
    }
}
