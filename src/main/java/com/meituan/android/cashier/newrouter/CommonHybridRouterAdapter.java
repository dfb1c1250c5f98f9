/*
 * Routes a cashier request to a half-page flow picked from the horn pre-guide configs, then turns
 * that page's reply into a router outcome. defaultCheckResult must run first, because it stores
 * the config whose product type equals the params' product type in hornConfig, and onInvoke,
 * onLoadFail and fallbackToStandard all read that field. onInvoke listens for a local broadcast
 * keyed by that product type. onActivityResult parses the page's JSON reply and hands it to
 * handleDowngrade or handleFinish, and a page load failure goes to fallbackToStandard. Those
 * handlers fill payResultExtra, which finish copies onto the result intent.
 */
package com.meituan.android.cashier.newrouter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.meituan.android.cashier.bean.CashierParams;
import com.meituan.android.cashier.bean.CashierRouterPreGuideHornConfig;
import com.meituan.android.cashier.common.CashierRouterHornService;
import com.meituan.android.cashier.common.CashierStaticsUtils;
import com.meituan.android.cashier.newrouter.remake.CashierRouterAdapter;
import com.meituan.android.cashier.newrouter.remake.CashierRouterHelper;
import com.meituan.android.paybase.dialog.ToastUtils;
import com.meituan.android.paybase.utils.CatchException;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paybase.utils.GsonProvider;
import com.meituan.android.paybase.utils.JsonString;
import com.meituan.android.paybase.utils.MTPayNeedToPersist;
import com.meituan.android.paybase.utils.RecycledHandler;
import com.meituan.android.paycommon.lib.coupon.model.Promotion;
import com.meituan.android.paycommon.lib.fragment.HalfPageFragment;
import com.meituan.android.payrouter.remake.modules.load.data.LoadData;
import com.meituan.android.payrouter.remake.result.RouterResult;
import com.meituan.android.payrouter.remake.router.data.CheckResult;
import com.meituan.android.payrouter.remake.router.data.InvokeInfo;
import com.meituan.android.payrouter.remake.router.manager.RouterManager;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

public class CommonHybridRouterAdapter extends CashierRouterAdapter {

    /**
     * Filled from the reply's "pay_result_extra" by handleDowngrade or handleFinish; finish writes
     * it into the result intent, so it is null there when neither handler ran.
     */
    public String payResultExtra;

    /**
     * Assigned only in defaultCheckResult when a config matches; onInvoke dereferences it without
     * a null check, so a successful check must come before invoke.
     */
    @MTPayNeedToPersist
    public CashierRouterPreGuideHornConfig hornConfig;
    /**
     * Built lazily in onInvoke and reused; it unregisters itself on its first broadcast, and
     * onDestroy unregisters it as well.
     */
    public BroadcastReceiver resultReceiver;

    @Override
    public CheckResult defaultCheckResult() {
        if (!CashierParams.checkValid(cashierParams)) {
            return CheckResult.fail("001", "cashierParams check failed");
        }
        final String productType = cashierParams.getProductType();//获取当前product
        // Fails with 002 when horn has no configs or the product type is empty, so the loop below
        // only ever looks for a non-empty type.
        List<CashierRouterPreGuideHornConfig> list = CashierRouterHornService.getInstance().getPreGuideConfigs();
        //从horn中取值
        if (CollectionUtils.isEmpty(list) || TextUtils.isEmpty(productType)) {
            return CheckResult.fail("002", "horn not exist");
        }

        // The first match wins: with configs [null, {type "a"}, {type "b"}] and product type "b",
        // the null is skipped, "a" is passed over and the third entry is stored.
        for (CashierRouterPreGuideHornConfig preGuideInfo : list) {
            if (preGuideInfo == null) continue;

            if (TextUtils.equals(preGuideInfo.getProductType(), productType)) {
                hornConfig = preGuideInfo;
                break;
            }
        }

        // This also covers the no-match case, because hornConfig is assigned only on a match and
        // otherwise keeps its previous value (null on a fresh adapter); a matched config with an
        // empty product type is rejected too.
        if (hornConfig == null || TextUtils.isEmpty(hornConfig.getProductType())) {
            return CheckResult.fail("002", "horn not exist");
        }

        return CheckResult.success();
    }

    @Override
    public final void onInvoke(InvokeInfo invokeInfo) {

        // The product type is used both as the broadcast action suffix and as the value reported
        // to the notifier.
        final String destination = hornConfig.getProductType();

        if (resultReceiver == null) {
            // The receiver is created once and reused on later calls, so it keeps the destination
            // captured by the call that built it.
            resultReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Unregistering first means one broadcast gives one notification for this
                    // trace's notifier.
                    if (resultReceiver != null) {
                        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(resultReceiver);
                    }
                    RouterManager.findNotifier(trace()).notifyResult(destination);
                }
            };
        }

        // The action is the HalfPageFragment class name plus "_" plus the product type, e.g.
        // product "abc" listens for "...HalfPageFragment_abc".
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(resultReceiver, new IntentFilter("com.meituan.android.paycommon.lib.fragment.HalfPageFragment_" + destination));

        new LoadData(trace())
                .activity();
        Objects.requireNonNull(hornConfig);
        // always ends in a NullPointerException
        throw null;
    }

    @Override
    public final void onDestroy() {
        // Clears everything queued on the owner-keyed handler, which is where onLoadFail posts its
        // delayed fallback.
        RecycledHandler.forOwner(this).removeCallbacksAndMessages(null);
        if (resultReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(resultReceiver);
        }
    }

    @Override
    public final void finish(RouterResult result) {
        super.finish(result);
        // Extras are added only when the result carries an intent; if payResultExtra is null, a
        // null extra is written.
        Intent intent = result.getData();
        if (intent != null) {
            intent.putExtra("isDarkColorBackground", true);
            intent.putExtra("pay_result_extra", payResultExtra);
        }
    }

    @Override
    public final boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 101 is handled here; any other code returns false without touching the
        // data.
        if (requestCode == 101) {
            HalfPageFragment.handleResult(resultCode, data, new HalfPageFragment.HalfPageListener() {
                @Override
                public void onSuccess(@Nullable String result) {
                    // An empty reply is finished as a success and logged as an illegal result.
                    if (TextUtils.isEmpty(result)) {
                        CashierRouterHelper helper = CashierRouterHelper.createWithAdapter(CommonHybridRouterAdapter.this);
                        helper.success();
                        helper.finish();
                        CashierStaticsUtils.logCustom("paybiz_pay_later_result_is_illegal", null, uniqueId);
                        return;
                    }

                    // The reply's "action" picks the handler; an unknown action is only logged,
                    // and no helper is finished on that path.
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String action = jsonObject.optString("action");
                        if (TextUtils.equals("downgrade", action)) {
                            handleDowngrade(CommonHybridRouterAdapter.this, jsonObject);
                        } else if (TextUtils.equals("finish", action)) {
                            handleFinish(CommonHybridRouterAdapter.this, jsonObject);
                        } else {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("action", action);
                            CashierStaticsUtils.logCustom("paybiz_pay_later_result_action_is_not_defined", map, uniqueId);
                        }
                    } catch (Exception e) {
                        // A reply that is not valid JSON, or an exception from either handler,
                        // ends the same way as an empty reply: success, finish and the
                        // illegal-result log.
                        CashierRouterHelper helper = CashierRouterHelper.createWithAdapter(CommonHybridRouterAdapter.this);
                        helper.success();
                        helper.finish();
                        CashierStaticsUtils.logCustom("paybiz_pay_later_result_is_illegal", null, uniqueId);
                    }
                }

                @Override
                public void onLoadFail(int errCode, final String errorMessage) {
                    // With no matched config there is no downgrade type or message, so a plain
                    // downgrade is done instead.
                    if (hornConfig == null) {
                        CashierRouterHelper.createWithAdapter(CommonHybridRouterAdapter.this).downgrade();
                        return;
                    }

                    final String downgradeMessage;
                    downgradeMessage = hornConfig.getDowngradeMessage();
                    final String downgradeType = hornConfig.getDowngradeType();

                    if (TextUtils.isEmpty(downgradeMessage)) {
                        fallbackToStandard(CommonHybridRouterAdapter.this, downgradeType);
                    } else {
                        // With a message, the toast is shown and the fallback runs 1500 ms later
                        // on the owner's handler, which onDestroy clears.
                        ToastUtils.showToast(getActivity(), downgradeMessage, false);
                        RecycledHandler.forOwner(CommonHybridRouterAdapter.this).postDelayed(() -> fallbackToStandard(CommonHybridRouterAdapter.this, downgradeType), 1500);
                    }
                }
            });
            return true;
        }

        return false;
    }

    /**
     * Only a type equal to "hybrid_preposed_mtcashier" maps to "preposed-mtcashier"; any other
     * value, null included, maps to "standard-cashier". For product "abc", downgrade_info becomes
     * {"jump_from_product":"abc_fail","passive_downgrade":"1"}, and resultStatus is set to
     * "timeout" before the downgrade.
     */
    public static void fallbackToStandard(CommonHybridRouterAdapter adapter, String type) {
        String downgradeType = TextUtils.equals(type, "hybrid_preposed_mtcashier") ? "preposed-mtcashier" : "standard-cashier";
        String extra = (String) CatchException.safeRun(() -> {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("jump_from_product", adapter.cashierParams.getProductType() + "_fail");
            jsonObject.put("passive_downgrade", "1");
            return jsonObject.toString();
        }).value;
        CashierRouterHelper helper = CashierRouterHelper.createWithAdapter(adapter);
        helper.downgradeType = downgradeType;
        helper.addExtra("downgrade_info", extra);
        helper.resultStatus = "timeout";
        helper.downgrade();
    }


    public static void handleDowngrade(CommonHybridRouterAdapter adapter, JSONObject jsonObject) {
        String destCashier = jsonObject.optString("dest_cashier_type");
        String sourceCashier = jsonObject.optString("source_cashier_type");
        String downgradeInfo = jsonObject.optString("downgrade_info");
        adapter.payResultExtra = jsonObject.optString("pay_result_extra");

        String newDestCashier;
        // optString returns "" for a missing key, so a missing dest_cashier_type is logged twice
        // and still downgrades, to "standard-cashier".
        if (TextUtils.isEmpty(destCashier)) {
            HashMap<String, Object> labs = new HashMap<>();
            labs.put("scene", "PreGuideCashier_handleDowngrade");
            CashierStaticsUtils.logSystemCheck("b_pay_5l3pq2aw_sc", labs, adapter.uniqueId);
            CashierStaticsUtils.logCustom("paybiz_pay_later_result_dest_cashier_empty", null, adapter.uniqueId);
        }
        newDestCashier = (TextUtils.equals(destCashier, "hybrid_preposed_mtcashier")) ?
                "preposed-mtcashier" : "standard-cashier";

        CashierRouterHelper helper = CashierRouterHelper.createWithAdapter(adapter);
        helper.downgradeType = newDestCashier;
        // downgrade_info is passed through unchanged from the reply.
        helper.addExtra("downgrade_info", downgradeInfo);
        helper.downgrade();
    }

    public static void handleFinish(CommonHybridRouterAdapter adapter, JSONObject jsonObject) {
        String status = jsonObject.optString("status");
        adapter.payResultExtra = jsonObject.optString("pay_result_extra");
        // The promotion is parsed with Gson only when "promotion" is a JSON object, and is null
        // otherwise.
        final Promotion promotion = (Promotion) CatchException.safeRun(() -> {
            JSONObject opOBject = jsonObject.optJSONObject("promotion");
            if (opOBject != null) {
                return GsonProvider.getGson().fromJson(opOBject.toString(), Promotion.class);
            }
            return null;
        }).value;

        // "success" finishes with the promotion attached, "fail" finishes as a failure with
        // resultStatus cleared, and "cancel" cancels; any other status, including a missing one
        // (""), also cancels and is logged.
        if (TextUtils.equals("success", status)) {
            CashierRouterHelper helper = CashierRouterHelper.createWithAdapter(adapter);
            helper.success();
            helper.addPromotion(promotion);
            helper.finish();
        } else if (TextUtils.equals("fail", status)) {
            CashierRouterHelper helper = CashierRouterHelper.createWithAdapter(adapter);
            helper.fail();
            helper.resultStatus = "";
            helper.finish();
        } else if (TextUtils.equals("cancel", status)) {

            CashierRouterHelper helper = CashierRouterHelper.createWithAdapter(adapter);
            helper.cancel();
            helper.finish();
        } else {
            CashierRouterHelper helper = CashierRouterHelper.createWithAdapter(adapter);
            helper.cancel();
            helper.finish();
            HashMap<String, String> map = new HashMap<>();
            map.put("status", status);
            CashierStaticsUtils.logCustom("paybiz_pay_later_result_status_is_not_defined", map, adapter.uniqueId);
        }

    }

    static final class RouterInfoReader implements CatchException.ReturnedRunnable {
        public CommonHybridRouterAdapter adapter;

        @Override
        public final Object run() {
            Objects.requireNonNull(this.adapter.cashierParams.getCashierRouterInfo());
            throw null;
        }
    }

    static final class RouterInfoJsonBuilder implements CatchException.ReturnedRunnable {
        public CommonHybridRouterAdapter adapter;

        @Override
        public final Object run() {
            CashierRouterAdapter routerAdapter = this.adapter;
            new JsonString();
            Objects.requireNonNull(routerAdapter.cashierParams.getCashierRouterInfo());
            throw null;
        }
    }
}
