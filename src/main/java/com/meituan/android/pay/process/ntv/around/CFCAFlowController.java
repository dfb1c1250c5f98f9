/*
 * Runs a certificate check before a card payment and ends in a payment request or a failure
 * report. startCertification asks CFCAWrapper for the certificate status and branches on the
 * returned certUrl. It may sign at once, show a guide dialog that opens a page for result (request
 * code 27 or 25), or report failure. The host must forward page results to onActivityResult, which
 * re-queries the status or fetches download info and then queries sign info. handleSignInfo sends
 * the sign data through PayRetrofit with this object as IRequestCallback, so the request callbacks
 * drive the one shared progressDialog and route the returned BankInfo. hasSubmitUrl,
 * notifySignCallback and signCallback decide how each failure path ends; release resets them and
 * the wrapper's state.
 */
package com.meituan.android.pay.process.ntv.around;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.veltefen.reader.ReaderUtils;
import com.meituan.android.pay.R;
import com.meituan.android.pay.activity.PayActivity;
import com.meituan.android.pay.analyse.PayActivityAnalyseUtils;
import com.meituan.android.pay.common.analyse.MtPaymentStaticsUtils;
import com.meituan.android.pay.common.payment.utils.PayRequestUtils;
import com.meituan.android.pay.hellodialog.CFCADialog;
import com.meituan.android.pay.model.CFCAModel.CertificationDownloadInfo;
import com.meituan.android.pay.model.CFCAModel.CertificationEnableInfo;
import com.meituan.android.pay.model.CFCAModel.CertificationSignInfo;
import com.meituan.android.pay.model.bean.BankInfo;
import com.meituan.android.pay.process.ICertificationDownloadInfoCallback;
import com.meituan.android.pay.process.ICertificationSignCallback;
import com.meituan.android.pay.process.ICertificationStatusCallback;
import com.meituan.android.pay.process.MtProcessRoute;
import com.meituan.android.pay.process.PayProcessUtils;
import com.meituan.android.pay.retrofit.PayRequestService;
import com.meituan.android.pay.utils.CFCARequestUtils;
import com.meituan.android.pay.utils.PayExceptionUtils;
import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.dialog.BasePayDialog;
import com.meituan.android.paybase.dialog.progressdialog.MTProgressDialog;
import com.meituan.android.paybase.fingerprint.util.PayFingerprintUtil;
import com.meituan.android.paybase.retrofit.IRequestCallback;
import com.meituan.android.paybase.retrofit.PayException;
import com.meituan.android.paybase.utils.GsonProvider;
import com.meituan.android.paybase.utils.LoganUtils;
import com.meituan.android.paybase.utils.UniqueIdUtils;
import com.meituan.android.paybase.utils.UriUtils;
import com.meituan.android.paycommon.lib.config.MTPayConfig;
import com.meituan.android.paycommon.lib.retrofit.PayRetrofit;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the request callback for the payment request built in handleSignInfo; the other steps
 * report back through wrapper callbacks and dialog listeners.
 */
public class CFCAFlowController implements IRequestCallback {
    /**
     * One dialog is shared by every step. showProgress builds a new one only when none is showing,
     * and dismissProgress sets it back to null after hiding it.
     */
    public MTProgressDialog progressDialog;
    /**
     * Filled inside handleSignInfo from the stored "current_url" value, before that value is
     * tested. onRequestSucc reads it later to decide whether to log.
     */
    public String currentUrl;
    /**
     * When set, the wrapper reports sign info straight to it, and failure paths call its onError
     * if notifySignCallback is also true. When null, inner callbacks hand the sign info to
     * handleSignInfo instead. Within the class only release assigns it, to null.
     */
    public ICertificationSignCallback signCallback;
    /**
     * Verify page taken from the bank's certification guide and opened with request code 27 when
     * the status is "1". release sets it to the empty string, so that branch then reports failure.
     */
    public String verifyUrl;
    /**
     * Read only together with signCallback as the second choice in useOtherPayment and
     * showInstallFailure; release resets it to false.
     */
    public boolean notifySignCallback;
    /**
     * Set when the BankInfo carried a submit URL. It makes both failure paths use the refresh-page
     * exception from buildSignPayException ahead of any other choice.
     */
    public boolean hasSubmitUrl;
    public FragmentActivity activity;
    public CFCAWrapper cfcaWrapper;

    /**
     * Builds the wrapper on the same activity. When MTPayConfig.cfcaEnabled is false, the failure
     * path runs inside the constructor. dismissProgress has no dialog to hide at that point, so
     * only showInstallFailure acts.
     */
    public CFCAFlowController(FragmentActivity activity) {
        this.activity = activity;
        this.cfcaWrapper = new CFCAWrapper(activity);
        if (!MTPayConfig.cfcaEnabled) {
            dismissProgress(activity);
            showInstallFailure(activity);
        }
    }

    /**
     * Static so the anonymous callbacks can pass the controller in. With a signCallback set, that
     * callback gets the wrapper's result directly and the progress dialog is left for it to
     * handle. Otherwise the inner callback hides progress and either continues with handleSignInfo
     * or shows the install failure.
     */
    public static void signWithEnableInfo(final CFCAFlowController controller, CertificationEnableInfo info) {
        ICertificationSignCallback callback = controller.signCallback;
        if (callback != null) {
            controller.cfcaWrapper.signCertification(info, callback);
        } else {
            controller.cfcaWrapper.signCertification(info, new ICertificationSignCallback() {
                @Override
                public final void getCFCASignInfo(CertificationSignInfo signInfo) {
                    controller.dismissProgress(controller.activity);
                    CFCAFlowController.handleSignInfo(controller, signInfo);
                }

                @Override
                public final void onError(Throwable e) {
                    controller.dismissProgress(controller.activity);
                    controller.showInstallFailure(controller.activity);
                }
            });
        }
    }

    /**
     * Sends the signed data as a payment request, provided the sign info has a signUrl and a
     * "current_url" value was stored (startCertification stores it from the BankInfo submit URL).
     * If either is empty, it shows the install failure instead. Both request kinds use this
     * controller as callback with tag 26, so progress and results come back through the
     * IRequestCallback methods below.
     */
    public static void handleSignInfo(CFCAFlowController controller, CertificationSignInfo info) {
        if (!TextUtils.isEmpty(info.signUrl)) {
            // The assignment runs before the emptiness test, so currentUrl holds the stored value
            // even when the value is empty and the failure branch is taken.
            if (!TextUtils.isEmpty(controller.currentUrl = PayRequestUtils.getValue(controller.activity, "current_url"))) {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("client_trans_sig_info", info.signUrl);
                hashMap.put("server_sig_origin_text", info.signText);
                // The "mode_cfca_no_password" mode sends the hello-pay request with full
                // fingerprint params. Any other mode, or no stored mode, takes the MT pay request
                // with only the fingerprint version.
                if (TextUtils.equals(CFCARequestUtils.getString(controller.activity, "key_mode_cfca"), "mode_cfca_no_password")) {
                    // Prefers the request source and falls back to the stored "nb_source" value
                    // when the source is empty. The other branch repeats the same choice inline.
                    String source = !TextUtils.isEmpty(PayRequestUtils.getSource(controller.activity)) ? PayRequestUtils.getSource(controller.activity) : PayRequestUtils.getValue(controller.activity, "nb_source");
                    PayRetrofit.getInstance().create(PayRequestService.class, controller, 26).startHelloPayRequest(controller.currentUrl, CFCARequestUtils.getMap(controller.activity, "cfca_common_params"), hashMap, PayFingerprintUtil.getFingerprintParams(controller.activity), source, MTPayConfig.getInstance().getAppInfo());
                } else {
                    // The special pay params are merged after the two signing keys. A same-named
                    // key in them replaces client_trans_sig_info or server_sig_origin_text.
                    if (CFCARequestUtils.getMap(controller.activity, "cfca_special_pay_params") != null) {
                        hashMap.putAll(CFCARequestUtils.getMap(controller.activity, "cfca_special_pay_params"));
                    }
                    // Extra params are sent as one JSON string built with Gson, or as null when
                    // none are stored.
                    PayRetrofit.getInstance().create(PayRequestService.class, controller, 26).startMTPayRequest(controller.currentUrl, CFCARequestUtils.getMap(controller.activity, "cfca_common_params"), hashMap, PayFingerprintUtil.getFingerprintVersion(), CFCARequestUtils.getMap(controller.activity, "cfca_extra_params") == null ? null : GsonProvider.getInstance().toJson(CFCARequestUtils.getMap(controller.activity, "cfca_extra_params")), !TextUtils.isEmpty(PayRequestUtils.getSource(controller.activity)) ? PayRequestUtils.getSource(controller.activity) : PayRequestUtils.getValue(controller.activity, "nb_source"), MTPayConfig.getInstance().getAppInfo());
                }
                // Logged after the request is created, tagged with cfca_flag "1". It pairs with
                // the success log in onRequestSucc, which uses the same tag and currentUrl.
                PayActivityAnalyseUtils.logRequestStart(controller.currentUrl, ReaderUtils.newMapBuilder("cfca_flag", "1").map, UniqueIdUtils.getUniqueId(controller.activity));
            } else {
                controller.showInstallFailure(controller.activity);
            }
        } else {
            controller.showInstallFailure(controller.activity);
        }
    }

    /**
     * Returns without effect when the activity is null, destroyed or finishing. The dialog has
     * only a positive button, and tapping it ends the flow through useOtherPayment.
     */
    public static void showDownloadFailDialog(final CFCAFlowController controller, final Activity activity) {
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        MtPaymentStaticsUtils.logModuleView("c_PJmoK", "b_pay_sqehhm2v_mv", "安装失败弹窗", null, UniqueIdUtils.getUniqueId(activity));
        BasePayDialog.Builder builder = new CFCADialog.Builder(activity);
        builder.title = activity.getString(R.string.mpay__cfca_download_fail_dialog_title);
        builder.content = activity.getString(R.string.mpay__cfca_default_error);
        builder.positiveText = activity.getString(R.string.mpay__cfca_download_fail_dialog_button_text);
        builder.positiveListener = dialog -> {
            MtPaymentStaticsUtils.logModuleClick("c_PJmoK", "b_pay_sqehhm2v_mc", "点击使用其他支付方式", null, UniqueIdUtils.getUniqueId(activity));
            controller.useOtherPayment(activity);
        };
        builder.create().show();
    }

    /**
     * Starts from a fallback exception with code -11051, level 1 and empty extra data. Once the
     * JSON {"refresh_page":true} is built, it returns a level 2 exception carrying that JSON. If
     * put throws, the fallback is returned and the error is logged.
     */
    public final PayException buildSignPayException(Activity activity) {
        PayException exception = new PayException(-11051, activity.getString(R.string.mpay__cfca_default_error), 1, "", "");
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("refresh_page", true);
            exception = new PayException(-11051, activity.getString(R.string.mpay__cfca_default_error), 2, "", jSONObject.toString());
        } catch (JSONException e) {
            LoganUtils.logError("CFCAFlowController_buildSignPayException", e.getMessage(), null);
        }
        return exception;
    }

    /**
     * Drops the wrapper's callback, utils, tag and unique number, then closes the progress dialog.
     * Unlike dismissProgress, it does not check whether the activity is finishing. It resets the
     * three flow fields and clears the shared request params for this activity. startCertification
     * must run again before verifyUrl or hasSubmitUrl matter.
     */
    public final void release() {
        CFCAWrapper wrapper = this.cfcaWrapper;
        if (wrapper.requestCallback != null) {
            wrapper.requestCallback = null;
        }
        if (wrapper.cfcaUtils != null) {
            wrapper.cfcaUtils = null;
        }
        wrapper.analyseTag = null;
        wrapper.uniqueNum = null;
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
        this.signCallback = null;
        this.verifyUrl = "";
        this.notifySignCallback = false;
        this.hasSubmitUrl = false;
        ConcurrentHashMap<String, String> params = CFCARequestUtils.getParams(this.activity);
        if (params != null) {
            params.clear();
        }
    }

    /**
     * Stores the guide's verify URL and the submit URL before the status query, because the
     * callbacks and handleSignInfo read them later. Progress stays visible until a branch
     * dismisses it or signing finishes. The query is tagged "cashier_pay".
     */
    public final void startCertification(final Activity activity, final BankInfo bankInfo) {
        if (bankInfo != null && bankInfo.getCertificationGuide() != null && !TextUtils.isEmpty(bankInfo.getCertificationGuide().getVerifyUrl())) {
            this.verifyUrl = bankInfo.getCertificationGuide().getVerifyUrl();
        }
        if (bankInfo != null && !TextUtils.isEmpty(bankInfo.getSubmitUrl())) {
            this.hasSubmitUrl = true;
            // Saved as "current_url", the key handleSignInfo reads. Without a submit URL, that
            // step only works if the value was stored earlier.
            PayRequestUtils.putValue(activity, "current_url", bankInfo.getSubmitUrl());
        }
        showProgress(activity, R.drawable.paybase__mtwallet_logo);
        this.cfcaWrapper.queryCertificationStatus(new ICertificationStatusCallback() {
            @Override
            public final void getCFCAInfo(CertificationEnableInfo certificationEnableInfo) {
                // Status "0" goes straight to signing, with no dialog, and keeps the progress
                // dialog up.
                if (TextUtils.equals(certificationEnableInfo.certUrl, "0")) {
                    CFCAFlowController.signWithEnableInfo(CFCAFlowController.this, certificationEnableInfo);
                } else if (TextUtils.equals(certificationEnableInfo.certUrl, "1")) {
                    CFCAFlowController.this.dismissProgress(activity);
                    if (bankInfo != null && bankInfo.getCertificationGuide() != null && !TextUtils.isEmpty(bankInfo.getCertificationGuide().getPageTitle()) && !TextUtils.isEmpty(bankInfo.getCertificationGuide().getPageContent()) && !TextUtils.isEmpty(bankInfo.getCertificationGuide().getConfirmText()) && !TextUtils.isEmpty(CFCAFlowController.this.verifyUrl)) {
                        MtPaymentStaticsUtils.logModuleView("c_PJmoK", "b_pay_ozrn492d_mv", "引导数字证书验证弹窗", null, UniqueIdUtils.getUniqueId(activity));
                        BasePayDialog.Builder builder = new CFCADialog.Builder(activity);
                        builder.closeButtonVisible = true;
                        // Closing the dialog counts the same as choosing another payment method.
                        builder.closeListener = dialog -> CFCAFlowController.this.useOtherPayment(activity);
                        builder.title = bankInfo.getCertificationGuide().getPageTitle();
                        builder.content = bankInfo.getCertificationGuide().getPageContent();
                        builder.positiveText = bankInfo.getCertificationGuide().getConfirmText();
                        builder.positiveListener = dialog -> {
                            AnalyseUtils.MapBuilder mapBuilder = new AnalyseUtils.MapBuilder();
                            mapBuilder.add("button_name", bankInfo.getCertificationGuide().getConfirmText());
                            MtPaymentStaticsUtils.logModuleClick("c_PJmoK", "b_pay_ozrn492d_mc", "引导数字证书验证弹窗", mapBuilder.map, UniqueIdUtils.getUniqueId(activity));
                            // The verify page result arrives in onActivityResult under request
                            // code 27. The dialog is dismissed only after the page is opened.
                            UriUtils.openForResult(CFCAFlowController.this.activity, CFCAFlowController.this.verifyUrl, 27);
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        };
                        builder.positiveColor = ContextCompat.getColor(activity, R.color.black);
                        builder.negativeText = bankInfo.getCertificationGuide().getCancelText();
                        builder.negativeListener = dialog -> {
                            AnalyseUtils.MapBuilder mapBuilder = new AnalyseUtils.MapBuilder();
                            mapBuilder.add("button_name", bankInfo.getCertificationGuide().getCancelText());
                            MtPaymentStaticsUtils.logModuleClick("c_PJmoK", "b_pay_ozrn492d_mc", "引导数字证书验证弹窗", mapBuilder.map, UniqueIdUtils.getUniqueId(activity));
                            CFCAFlowController.this.useOtherPayment(activity);
                        };
                        builder.create().show();
                    } else {
                        // dismissProgress was already called above, so this second call finds no
                        // dialog and returns.
                        CFCAFlowController.this.dismissProgress(activity);
                        CFCAFlowController.this.showInstallFailure(activity);
                    }
                } else if (TextUtils.equals(certificationEnableInfo.certUrl, "2") && !TextUtils.isEmpty(certificationEnableInfo.enableTitle)) {
                    CFCAFlowController.this.dismissProgress(activity);
                    if (bankInfo != null && bankInfo.getCertificationGuide() != null && !TextUtils.isEmpty(bankInfo.getCertificationGuide().getPageTitle()) && !TextUtils.isEmpty(bankInfo.getCertificationGuide().getPageContent()) && !TextUtils.isEmpty(bankInfo.getCertificationGuide().getConfirmText())) {
                        MtPaymentStaticsUtils.logModuleView("c_PJmoK", "b_pay_ozrn492d_mv", "引导数字证书验证弹窗", null, UniqueIdUtils.getUniqueId(activity));
                        BasePayDialog.Builder builder = new CFCADialog.Builder(activity);
                        builder.closeButtonVisible = true;
                        builder.closeListener = dialog -> CFCAFlowController.this.useOtherPayment(activity);
                        builder.title = bankInfo.getCertificationGuide().getPageTitle();
                        builder.content = bankInfo.getCertificationGuide().getPageContent();
                        builder.positiveText = bankInfo.getCertificationGuide().getConfirmText();
                        builder.positiveListener = dialog -> {
                            AnalyseUtils.MapBuilder mapBuilder = new AnalyseUtils.MapBuilder();
                            mapBuilder.add("button_name", bankInfo.getCertificationGuide().getConfirmText());
                            MtPaymentStaticsUtils.logModuleClick("c_PJmoK", "b_pay_ozrn492d_mc", "引导数字证书验证弹窗", mapBuilder.map, UniqueIdUtils.getUniqueId(activity));
                            // Here the dialog is dismissed before the page opens. The page result
                            // comes back under request code 25.
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            UriUtils.openForResult(CFCAFlowController.this.activity, certificationEnableInfo.enableTitle, 25);
                        };
                        builder.positiveColor = ContextCompat.getColor(activity, R.color.black);
                        builder.negativeText = bankInfo.getCertificationGuide().getCancelText();
                        builder.negativeListener = dialog -> {
                            AnalyseUtils.MapBuilder mapBuilder = new AnalyseUtils.MapBuilder();
                            mapBuilder.add("button_name", bankInfo.getCertificationGuide().getCancelText());
                            MtPaymentStaticsUtils.logModuleClick("c_PJmoK", "b_pay_ozrn492d_mc", "引导数字证书验证弹窗", mapBuilder.map, UniqueIdUtils.getUniqueId(activity));
                            CFCAFlowController.this.useOtherPayment(activity);
                        };
                        builder.create().show();
                    } else {
                        CFCAFlowController.this.dismissProgress(activity);
                        CFCAFlowController.this.showInstallFailure(activity);
                    }
                } else {
                    // Any other status value ends in the install failure.
                    CFCAFlowController.this.dismissProgress(activity);
                    CFCAFlowController.this.showInstallFailure(activity);
                }
            }

            @Override
            public final void onError(Throwable e) {
                // A failed status query is reported the same way as an unknown status.
                CFCAFlowController.this.dismissProgress(activity);
                CFCAFlowController.this.showInstallFailure(activity);
            }
        }, "cashier_pay");
    }

    /**
     * Picks one ending, in priority order. A submit URL finishes PayActivity with the refresh-page
     * exception. Otherwise a notified signCallback gets onError. Otherwise PayActivity finishes
     * with code -11050 and the download error text.
     */
    public final void useOtherPayment(Activity activity) {
        if (this.hasSubmitUrl) {
            PayActivity.finishWithException(activity, buildSignPayException(activity));
        } else if (this.notifySignCallback && this.signCallback != null) {
            this.signCallback.onError(buildSignPayException(activity));
        } else {
            PayActivity.finishWithException(activity, new PayException(-11050, activity.getString(R.string.mpay__cfca_download_error), 1, "", ""));
        }
    }

    /**
     * Uses the same priority order as useOtherPayment, but passes exceptions to PayExceptionUtils
     * with level 3 instead of finishing PayActivity. The default case uses code -11051 and the
     * default error text. Returns without effect when the activity is null, destroyed or
     * finishing.
     */
    public final void showInstallFailure(Activity activity) {
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        AnalyseUtils.MapBuilder mapBuilder = new AnalyseUtils.MapBuilder();
        mapBuilder.add("display_name", activity.getString(R.string.mpay__cfca_default_error));
        MtPaymentStaticsUtils.logModuleView("c_PJmoK", "b_pay_jwv5nxf5_mv", "数字证书验证安装失败提示", mapBuilder.map, UniqueIdUtils.getUniqueId(activity));
        if (this.hasSubmitUrl) {
            PayExceptionUtils.handleException(activity, buildSignPayException(activity), 3);
        } else if (this.notifySignCallback && this.signCallback != null) {
            this.signCallback.onError(buildSignPayException(activity));
        } else {
            PayExceptionUtils.handleException(activity, new PayException(-11051, activity.getString(R.string.mpay__cfca_default_error), 1, "", ""), 3);
        }
    }

    /**
     * Does nothing while the activity is finishing. It also does nothing when no dialog is
     * showing, which makes repeated calls harmless. A dialog that exists but is hidden stays
     * referenced until showProgress replaces it.
     */
    public final void dismissProgress(Activity activity) {
        if (activity.isFinishing()) {
            return;
        }
        Dialog dialog = this.progressDialog;
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        this.progressDialog.dismiss();
        this.progressDialog = null;
    }

    /**
     * The host activity must forward its results here; only request codes 25 and 27 are handled.
     */
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 25) {
            // Code 25 counts as done only with result code 200 and a "resultData" JSON whose
            // status is "success". A result code other than 200, unparsable JSON, or a missing
            // status ends in the install failure. Any other status value leaves the flow with no
            // further action.
            if (resultCode == 200) {
                String resultData = intent.getStringExtra("resultData");
                try {
                    if (TextUtils.equals("success", new JSONObject(resultData).getString("status"))) {
                        final FragmentActivity activity = this.activity;
                        showProgress(activity, R.drawable.paybase__mtwallet_logo);
                        // Re-queries the status after the page closes. This mirrors
                        // startCertification but shows no guide dialog.
                        this.cfcaWrapper.queryCertificationStatus(new ICertificationStatusCallback() {
                            @Override
                            public final void getCFCAInfo(CertificationEnableInfo certificationEnableInfo) {
                                if (TextUtils.equals(certificationEnableInfo.certUrl, "0")) {
                                    CFCAFlowController.signWithEnableInfo(CFCAFlowController.this, certificationEnableInfo);
                                } else if (TextUtils.equals(certificationEnableInfo.certUrl, "1")) {
                                    CFCAFlowController.this.dismissProgress(activity);
                                    // Status "1" opens the verify page directly, or shows the
                                    // install failure when verifyUrl is empty.
                                    if (!TextUtils.isEmpty(CFCAFlowController.this.verifyUrl)) {
                                        UriUtils.openForResult(CFCAFlowController.this.activity, CFCAFlowController.this.verifyUrl, 27);
                                        return;
                                    }
                                    CFCAFlowController.this.showInstallFailure(activity);
                                } else if (TextUtils.equals(certificationEnableInfo.certUrl, "2") && !TextUtils.isEmpty(certificationEnableInfo.enableTitle)) {
                                    CFCAFlowController.this.dismissProgress(activity);
                                    // Status "2" opens the enableTitle page again with code 25, so
                                    // this loop repeats until another status or a failure comes
                                    // back.
                                    UriUtils.openForResult(CFCAFlowController.this.activity, certificationEnableInfo.enableTitle, 25);
                                } else {
                                    CFCAFlowController.this.dismissProgress(activity);
                                    CFCAFlowController.this.showInstallFailure(activity);
                                }
                            }

                            @Override
                            public final void onError(Throwable e) {
                                CFCAFlowController.this.dismissProgress(activity);
                                CFCAFlowController.this.showInstallFailure(activity);
                            }
                        }, "cashier_pay");
                    }
                } catch (JSONException e) {
                    showInstallFailure(this.activity);
                }
            } else {
                showInstallFailure(this.activity);
            }
        } else if (requestCode == 27) {
            // Code 27 needs RESULT_OK (-1). The JSON must have status "success" and a non-empty
            // verify_types, which is passed to the download info query.
            if (resultCode == -1) {
                String resultData = intent.getStringExtra("resultData");
                try {
                    JSONObject jSONObject = new JSONObject(resultData);
                    if (TextUtils.equals("success", jSONObject.getString("status")) && !TextUtils.isEmpty(jSONObject.optString("verify_types"))) {
                        String optString = jSONObject.optString("verify_types");
                        showProgress(this.activity, R.drawable.paybase__mtwallet_logo);
                        this.cfcaWrapper.getCertificateDownloadInfo(new ICertificationDownloadInfoCallback() {
                            @Override
                            public final void getDownloadInfo(CertificationDownloadInfo certificationDownloadInfo) {
                                CFCAFlowController.this.dismissProgress(CFCAFlowController.this.activity);
                                // A downloadUrl of "1" shows the success dialog. Confirming it
                                // re-shows progress and queries sign info, which leads to
                                // handleSignInfo when no signCallback is set. Any other value
                                // shows the download failure dialog.
                                if (TextUtils.equals(certificationDownloadInfo.downloadUrl, "1")) {
                                    MtPaymentStaticsUtils.logModuleView("c_PJmoK", "b_pay_28t598mg_mv", "数字证书验证安装成功引导继续支付弹窗", null, UniqueIdUtils.getUniqueId(CFCAFlowController.this.activity));
                                    BasePayDialog.Builder builder = new CFCADialog.Builder(CFCAFlowController.this.activity);
                                    builder.title = CFCAFlowController.this.activity.getString(R.string.mpay__cfca_download_succ_dialog_title);
                                    builder.content = CFCAFlowController.this.activity.getString(R.string.mpay__cfca_download_succ_dialog_tip);
                                    builder.positiveText = CFCAFlowController.this.activity.getString(R.string.mpay__cfca_download_succ_dialog_button_text);
                                    builder.positiveListener = dialog -> {
                                        MtPaymentStaticsUtils.logModuleClick("c_PJmoK", "b_pay_28t598mg_mc", "数字证书验证安装成功引导继续支付弹窗", null, UniqueIdUtils.getUniqueId(CFCAFlowController.this.activity));
                                        CFCAFlowController.this.showProgress(CFCAFlowController.this.activity, R.drawable.paybase__mtwallet_logo);
                                        ICertificationSignCallback callback = CFCAFlowController.this.signCallback;
                                        if (callback != null) {
                                            // With signCallback set, that callback receives the
                                            // sign info and the progress dialog is left for it to
                                            // dismiss.
                                            CFCAFlowController.this.cfcaWrapper.querySignInfo(callback);
                                        } else {
                                            CFCAFlowController.this.cfcaWrapper.querySignInfo(new ICertificationSignCallback() {
                                                @Override
                                                public final void getCFCASignInfo(CertificationSignInfo certificationSignInfo) {
                                                    CFCAFlowController.this.dismissProgress(CFCAFlowController.this.activity);
                                                    CFCAFlowController.handleSignInfo(CFCAFlowController.this, certificationSignInfo);
                                                }

                                                @Override
                                                public final void onError(Throwable e) {
                                                    CFCAFlowController.this.dismissProgress(CFCAFlowController.this.activity);
                                                    CFCAFlowController.this.showInstallFailure(CFCAFlowController.this.activity);
                                                }
                                            });
                                        }
                                    };
                                    builder.create().show();
                                    return;
                                }
                                // Progress was already dismissed at the top of this callback, so
                                // this call does nothing.
                                CFCAFlowController.this.dismissProgress(CFCAFlowController.this.activity);
                                CFCAFlowController.showDownloadFailDialog(CFCAFlowController.this, CFCAFlowController.this.activity);
                            }

                            @Override
                            public final void onError(Throwable e) {
                                CFCAFlowController.this.dismissProgress(CFCAFlowController.this.activity);
                                CFCAFlowController.showDownloadFailDialog(CFCAFlowController.this, CFCAFlowController.this.activity);
                            }
                        }, optString, "cashier_pay");
                        // Returns so that the failure below only runs when status or verify_types
                        // fails the check.
                        return;
                    }
                    showInstallFailure(this.activity);
                } catch (JSONException e) {
                    // A missing status makes getString throw, which lands here as well as
                    // malformed JSON.
                    e.printStackTrace();
                    showInstallFailure(this.activity);
                }
            } else {
                showInstallFailure(this.activity);
            }
        }
    }

    /**
     * i is the drawable for the progress dialog. A dialog already showing is kept, so overlapping
     * steps share one spinner. Back can cancel the dialog but an outside touch cannot.
     */
    public final void showProgress(Activity activity, int i) {
        if (activity.isFinishing()) {
            return;
        }
        Dialog dialog = this.progressDialog;
        if (dialog == null || !dialog.isShowing()) {
            // The empty-string test is always true, so the text is always the default progress
            // string resource.
            this.progressDialog = new MTProgressDialog(activity, i, TextUtils.isEmpty("") ? activity.getString(R.string.paybase__progress_dialog_text_1) : "");
            this.progressDialog.setCanceledOnTouchOutside(false);
            this.progressDialog.setCancelable(true);
            this.progressDialog.show();
        }
    }

    @Override
    public final void onRequestSucc(int tag, Object result) {
        // The success log runs only when currentUrl is non-empty; the BankInfo is saved and routed
        // either way.
        if (!TextUtils.isEmpty(this.currentUrl)) {
            PayActivityAnalyseUtils.logRequestSuccess(this.currentUrl, ReaderUtils.newMapBuilder("cfca_flag", "1").map, UniqueIdUtils.getUniqueId(this.activity));
        }
        // Assumes the tag 26 request returns a BankInfo. It is saved before routing so the next
        // step can read it.
        BankInfo bankInfo = (BankInfo) result;
        PayProcessUtils.saveBankInfo(this.activity, bankInfo);
        MtProcessRoute.route(this.activity, bankInfo);
    }

    @Override
    public final void onRequestException(int i, Exception exc) {
        // Request failures use the same level 3 handling as showInstallFailure, without checking
        // hasSubmitUrl or signCallback.
        PayExceptionUtils.handleException(this.activity, exc, 3);
    }

    @Override
    public final void onRequestFinal(int i) {
        // Paired with onRequestStart so each request hides the spinner whether it succeeded or
        // failed.
        dismissProgress(this.activity);
    }

    @Override
    public final void onRequestStart(int i) {
        // If signing left a dialog showing, showProgress keeps it instead of opening a second one.
        showProgress(this.activity, R.drawable.paybase__mtwallet_logo);
    }
}
