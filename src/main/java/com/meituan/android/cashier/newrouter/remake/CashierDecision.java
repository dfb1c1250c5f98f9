/*
 * Decides which cashier product to open for a payment and passes the choice to the router through
 * the DecisionProxy. The router calls onStart with the business bundle and then onDecisionStart,
 * which validates the params, shows a loading indicator and either reports a product type already
 * known locally or fires one of two network requests. Replies come back through the
 * IRequestCallback methods, told apart by request code, and each path ends in notifyProductType.
 * onDecisionResult later copies the router's final product type and downgrade info into the shared
 * CashierParams, while finalDowngrade and finalProductData supply the fixed fallback result and
 * product table.
 */
package com.meituan.android.cashier.newrouter.remake;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.meituan.android.cashier.bean.CashierParams;
import com.meituan.android.cashier.bean.CashierRouterInfo;
import com.meituan.android.cashier.bean.ClientRouterParamBean;
import com.meituan.android.cashier.common.CashierUtil;
import com.meituan.android.cashier.data.params.MixedParams;
import com.meituan.android.cashier.newrouter.predisplay.data.CashierInfo;
import com.meituan.android.cashier.newrouter.predisplay.data.ClientRouterParam;
import com.meituan.android.cashier.newrouter.predisplay.data.PreDisplayInfo;
import com.meituan.android.cashier.retrofit.CashierRouterRequestService;
import com.meituan.android.paybase.dialog.ProgressController;
import com.meituan.android.paybase.dialog.ProgressMode;
import com.meituan.android.paybase.dialog.ToastUtils;
import com.meituan.android.paybase.retrofit.IRequestCallback;
import com.meituan.android.paybase.retrofit.PayException;
import com.meituan.android.paybase.utils.CatchException;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paybase.utils.GsonProvider;
import com.meituan.android.paybase.utils.JsonString;
import com.meituan.android.paycommon.lib.config.MTPayConfig;
import com.meituan.android.paycommon.lib.retrofit.PayRetrofit;
import com.meituan.android.paycommon.lib.settings.PaySettingStatus;
import com.meituan.android.payrouter.remake.base.OnLoadFinished;
import com.meituan.android.payrouter.remake.modules.decision.DecisionProxy;
import com.meituan.android.payrouter.remake.modules.decision.DecisionTemplate;
import com.meituan.android.payrouter.remake.modules.decision.data.DecisionResult;

import java.util.HashMap;
import java.util.Objects;

/**
 * Holds the proxy and params between the asynchronous steps; both fields are set by the router
 * callbacks before any request reply can arrive.
 */
public class CashierDecision implements DecisionTemplate, IRequestCallback, OnLoadFinished {
    public DecisionProxy decisionProxy;
    public CashierParams cashierParams;

    @Override
    public void onStart(Bundle bundle) {
        // Must run before onDecisionStart, which validates this field and reads every request
        // value from it.
        cashierParams = (CashierParams) bundle.get("cashierParams");
    }

    @Override
    public void onDecisionStart(DecisionProxy decisionProxy) {
        this.decisionProxy = decisionProxy;
        // Invalid params end the decision at once, before any progress UI or subscription is set
        // up.
        if (!CashierParams.checkValid(cashierParams)) {
            decisionProxy.notifyDecisionError("decision params error");
            return;
        }

        final ProgressController progressController = ProgressController.from(decisionProxy.routerContext().getActivity());
        progressController.prepare();
        // The loading indicator gets a timeout of 30000 before it is shown.
        progressController.timeout = 30000;
        progressController.show(ProgressMode.LOAD);
        // Registers for load-finished events so onLoadFinished can dismiss the indicator shown
        // above; no other method in this class dismisses it.
        decisionProxy.routerContext().observable(OnLoadFinished.class).subscribe(this);

        // The type from the cif wins; the business-supplied cashier type is the fallback when the
        // cif gives an empty value.
        String cif = cashierParams.getProductTypeFromCif();
        if (TextUtils.isEmpty(cif)) {
            cif = cashierParams.getBusinessInputCashierType();
        }
        // A type the router already supports is reported directly, and no network request is made.
        if (decisionProxy.isAvailableProductType(cif)) {
            decisionProxy.notifyProductType(cif);
        } else {
            if (cashierParams.isRequestPreDisplay()) {
                MixedParams mixedParams = MixedParams.create(cashierParams);
                // Request code 8793 marks the pre-display call; onRequestSucc and
                // onRequestException branch on this exact number, so it must stay in sync with
                // those checks.
                PayRetrofit.getInstance().create(CashierRouterRequestService.class, this, 8793).preDisplay(
                        mixedParams.toRequest(),
                        "routeDecisionScene",
                        ClientRouterParam.createString());
            } else {
                // Request code 20 marks the predispatcher call; any reply whose code is not 8793
                // is handled as a predispatcher result.
                CashierRouterRequestService service = PayRetrofit.getInstance().create(CashierRouterRequestService.class, this, 20);
                String tradeNo = cashierParams.getTradeNo();
                String payToken = cashierParams.getPayToken();
                ClientRouterParamBean clientRouterParamBean = ClientRouterParamBean.create();
                clientRouterParamBean.setPayToken(cashierParams.getPayToken());
                clientRouterParamBean.setConfigParam(MTPayConfig.getProvider().getConfigParam());
                clientRouterParamBean.setTradeNo(cashierParams.getTradeNo());
                // Defaults are filled after the pay token, config and trade number are set and
                // before the optional project ids and setting status are added.
                clientRouterParamBean.fillDefaults();
                if (cashierParams.isRequestRulesEngine()) {
                    clientRouterParamBean.setProjectIds(CashierParamsHandler.buildProjectIds());
                }
                clientRouterParamBean.setPaySettingStatus(String.valueOf(PaySettingStatus.getStatus()));
                String clientRouterParamJson = GsonProvider.getGson().toJson(clientRouterParamBean);
                String extraData = cashierParams.getExtraData();
                JsonString extraStatics = new JsonString();
                extraStatics.put("outer_business_statics", cashierParams.getExtraStatics());
                String extraStaticsJson = extraStatics.build();
                String cashierExtra = CashierUtil.getCashierExtra();
                HashMap<String, String> extendParams = cashierParams.getExtendTransmissionParams();
                // Falls back to a new map when the caller supplied none, so installed_apps can
                // always be added.
                HashMap<String, String> transmissionParams = CollectionUtils.isEmpty(extendParams) ? new HashMap<>() : extendParams;
                // A caller-supplied installed_apps value is kept and not overwritten.
                if (!transmissionParams.containsKey("installed_apps")) {
                    transmissionParams.put("installed_apps", "" + CashierUtil.getInstalledApps(MTPayConfig.getProvider().context));
                }
                service.predispatcher(tradeNo,
                        payToken,
                        clientRouterParamJson,
                        extraData,
                        extraStaticsJson,
                        cashierExtra,
                        transmissionParams
                );
            }
        }
    }

    @Override
    public void onLoadFinished(boolean result) {
        // Dismisses the LOAD indicator whatever the result flag says.
        ProgressController.from(decisionProxy.routerContext().getActivity())
                .dismiss(ProgressMode.LOAD);
    }

    @Override
    public void onRequestStart(int requestCode) {

    }


    @Override
    public void onRequestFinal(int requestCode) {

    }

    /**
     * Handles both request kinds by request code. A malformed reply is sent to onRequestException,
     * which routes to standard-cashier.
     */
    @Override
    public void onRequestSucc(int requestCode, Object response) {
        if (8793 == requestCode) {
            if (!(response instanceof PreDisplayInfo)) {
                // A RuntimeException, not a PayException, so onRequestException records no
                // downgrade info for this case.
                onRequestException(requestCode, new RuntimeException("preDisplay type error"));
                return;
            }
            PreDisplayInfo preDisplayInfo = (PreDisplayInfo) response;
            CashierInfo cashierInfo = preDisplayInfo.getCashierInfo();
            if (!CashierInfo.isLegal(cashierInfo)) {
                onRequestException(requestCode, new RuntimeException("cashierInfo error"));
                return;
            }

            // Any unable-pay-type prompt from the server is shown as a common toast with a
            // duration argument of 2500 before routing continues.
            String toast = CashierInfo.toast(cashierInfo);
            if (toast != null) {
                ToastUtils.showToast(decisionProxy.routerContext().getActivity(), toast, null, ToastUtils.ToastType.TOAST_TYPE_COMMON,
                        false, 2500);
            }

            String cif = cashierInfo.getCashierType();
            // Records which pre-display type was chosen; for example, a cashier type of
            // preposed-mtcashier gives the key predisplay-preposed-mtcashier.
            String key = "predisplay-" + cif;
            cashierParams.setDowngradeInfo(DowngradeInfoHandler.buildDowngradeJson(key, -1, ""));

            // Must precede updateMerchantNo, which with the pre-display flag set reads the
            // merchant number through preDisplayInfoParser of these params.
            cashierParams.setPreDisplayInfo(preDisplayInfo);
            CashierParamsHandler.updateMerchantNo(decisionProxy.routerContext().getActivity(), cashierParams, true);
            // Product data is set before notifyProductType so the router has it when it acts on
            // the type.
            String productData = cashierParams.preDisplayInfoParser().getConfigString("cashier_router");
            decisionProxy.updateProductData(productData);
            decisionProxy.notifyProductType(cif);
            return;
        } else if (!(response instanceof CashierRouterInfo)) {
            onRequestException(requestCode, new RuntimeException("preDispatcher type error"));
            return;
        }
        CashierRouterInfo info = (CashierRouterInfo) response;
        // Stored before updateMerchantNo, which with the flag false reads the merchant number from
        // the predispatcher result in these params.
        cashierParams.setCashierRouterInfo(info);
        CashierParamsHandler.updateMerchantNo(decisionProxy.routerContext().getActivity(), cashierParams, false);

        // product data
        CatchException.ValueAndExceptionCatcher catcher = CatchException.catchValue(new CatchException.ReturnedRunnable() {
            @Override
            public Object run() {
                Gson gson = GsonProvider.getGson();
                Objects.requireNonNull(info);
                return gson.fromJson((String) null, JsonObject.class).get("cashier_router").toString();
            }
        });
        catcher.report("CashierDecision_onRequestSucc");
        final String productData = (String) catcher.value;
        // The string taken from the catcher is handed to the router as product data.
        decisionProxy.updateProductData(productData);


        // type
        Objects.requireNonNull(info);

        decisionProxy.notifyProductType(null);
    }

    @Override
    public void onRequestException(int requestCode, Exception e) {
        if (e instanceof PayException) {
            if (8793 == requestCode) {
                cashierParams.setDowngradeInfo(
                        DowngradeInfoHandler.buildDowngradeJsonFromError("prediplay-fail", (PayException) e));
            } else {
                cashierParams.setDowngradeInfo(
                        DowngradeInfoHandler.buildDowngradeJsonFromError("preposed-mtcashier", (PayException) e));
            }
        }
        decisionProxy.notifyProductType("standard-cashier");
    }

    @Override
    public void onDecisionResult(DecisionResult decisionResult) {
        if (decisionResult.isFromBusiness()) {
            String downgradeInfo = DowngradeInfoHandler.appendJumpFromProduct(
                    cashierParams.getProductType(),
                    decisionResult.getDowngradeInfo()
            );
            // For pre-display flows the label gains a -fail suffix; for example, product type
            // preposed-mtcashier becomes preposed-mtcashier-fail, and this replaces the value
            // built just above.
            if (cashierParams.isRequestPreDisplay()) {
                String preDowngrade = DowngradeInfoHandler.appendJumpFromProduct(
                        cashierParams.getProductType() + "-fail",
                        decisionResult.getDowngradeInfo()
                );
                downgradeInfo = preDowngrade;
            }

            cashierParams.setDowngradeInfo(downgradeInfo);
        }
        cashierParams.setProductType(decisionResult.getDestProductType());
        // Only the web cashier needs its URL, which the router supplies in the downgrade extras
        // under webCashierUrl.
        if (TextUtils.equals(decisionResult.getDestProductType(), "web_cashier")) {
            String webUrl = decisionResult.getDowngradeExtras().getString("webCashierUrl");
            cashierParams.setWebCashierUrl(webUrl);
        }
    }

    @Override
    public DecisionResult finalDowngrade() {
        return DecisionResult.success("standard-cashier", "native_standard_cashier");
    }

    @Override
    public String finalProductData() {
        return "{\n" +
                "  \"pre-cashier\": {\n" +
                "    \"downgradeList\": [\n" +
                "      \"pay_container_cashier\",\n" +
                "      \"hybrid_standard_cashier\",\n" +
                "      \"native_standard_cashier\",\n" +
                "      \"web_cashier\"\n" +
                "    ],\n" +
                "    \"decisionType\": \"pay_container_cashier\"\n" +
                "  },\n" +
                "  \"meituanpay_component\": {\n" +
                "    \"downgradeList\": [\n" +
                "      \"meituanpay_component\"\n" +
                "    ],\n" +
                "    \"decisionType\": \"meituanpay_component\"\n" +
                "  },\n" +
                "  \"oneclickpay\": {\n" +
                "    \"downgradeList\": [\n" +
                "      \"oneclickpay\",\n" +
                "      \"hybrid_standard_cashier\",\n" +
                "      \"native_standard_cashier\",\n" +
                "      \"web_cashier\"\n" +
                "    ],\n" +
                "    \"decisionType\": \"oneclickpay\"\n" +
                "  },\n" +
                "  \"preposed-mtcashier\": {\n" +
                "    \"downgradeList\": [\n" +
                "      \"hybrid_preposed_mtcashier\",\n" +
                "      \"hybrid_standard_cashier\",\n" +
                "      \"native_standard_cashier\",\n" +
                "      \"web_cashier\"\n" +
                "    ],\n" +
                "    \"decisionType\": \"hybrid_preposed_mtcashier\"\n" +
                "  },\n" +
                "  \"standard-cashier\": {\n" +
                "    \"downgradeList\": [\n" +
                "      \"hybrid_standard_cashier\",\n" +
                "      \"native_standard_cashier\",\n" +
                "      \"web_cashier\"\n" +
                "    ],\n" +
                "    \"decisionType\": \"hybrid_standard_cashier\"\n" +
                "  },\n" +
                "  \"preorder_cashier\": {\n" +
                "    \"downgradeList\": [\n" +
                "      \"common_hybrid_cashier\",\n" +
                "      \"hybrid_standard_cashier\",\n" +
                "      \"native_standard_cashier\",\n" +
                "      \"web_cashier\"\n" +
                "    ],\n" +
                "    \"decisionType\": \"common_hybrid_cashier\"\n" +
                "  },\n" +
                "  \"preorder-guide\": {\n" +
                "    \"downgradeList\": [\n" +
                "      \"common_hybrid_cashier\",\n" +
                "      \"hybrid_standard_cashier\",\n" +
                "      \"native_standard_cashier\",\n" +
                "      \"web_cashier\"\n" +
                "    ],\n" +
                "    \"decisionType\": \"common_hybrid_cashier\"\n" +
                "  },\n" +
                "  \"deduction-precashier\": {\n" +
                "    \"decisionType\": \"common_hybrid_cashier\",\n" +
                "    \"downgradeList\": [\n" +
                "      \"common_hybrid_cashier\",\n" +
                "      \"hybrid_standard_cashier\",\n" +
                "      \"native_standard_cashier\",\n" +
                "      \"web_cashier\"\n" +
                "    ]\n" +
                "  },\n" +
                "  \"pay_defer_sign\": {\n" +
                "    \"downgradeList\": [\n" +
                "      \"common_hybrid_cashier\",\n" +
                "      \"hybrid_standard_cashier\",\n" +
                "      \"native_standard_cashier\"\n" +
                "    ],\n" +
                "    \"decisionType\": \"common_hybrid_cashier\"\n" +
                "  },\n" +
                "  \"paydefer-cashier\": {\n" +
                "    \"downgradeList\": [\n" +
                "      \"common_hybrid_cashier\",\n" +
                "      \"hybrid_standard_cashier\",\n" +
                "      \"native_standard_cashier\"\n" +
                "    ],\n" +
                "    \"decisionType\": \"common_hybrid_cashier\"\n" +
                "  },\n" +
                "  \"delaypay\": {\n" +
                "    \"downgradeList\": [\n" +
                "      \"common_hybrid_cashier\",\n" +
                "      \"hybrid_standard_cashier\",\n" +
                "      \"native_standard_cashier\"\n" +
                "    ],\n" +
                "    \"decisionType\": \"common_hybrid_cashier\"\n" +
                "  }\n" +
                "}";
    }
}
