/*
 * Runs the bank-card verification page. onCreate copies the page data and identifiers from the
 * fragment arguments into public fields. Each nested class is a small listener, callback or
 * Runnable that holds the fragment and reads or writes those fields when it fires.
 * LowerPageSetupTask fills the lower part of the page from bankInfo, finds submitButton and
 * chooses its text and style; CheckboxSubmitTextListener later swaps that text when the checkbox
 * changes. The SMS row built by SmsCodeItemGenerator and the ticks forwarded by TimerTickCallback
 * share smsCountDown. Several click handlers log analytics events carrying the identifiers read in
 * onCreate.
 */
package com.meituan.android.pay.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.meituan.android.neohybrid.neo.report.NeoReportUtils;
import com.meituan.android.pay.R;
import com.meituan.android.pay.activity.PayActivity;
import com.meituan.android.pay.common.analyse.MtPaymentStaticsUtils;
import com.meituan.android.pay.common.payment.utils.PayRequestUtils;
import com.meituan.android.pay.common.promotion.bean.Agreement;
import com.meituan.android.pay.hellodialog.DiscountDowngradeDialog;
import com.meituan.android.pay.model.bean.BankFactor;
import com.meituan.android.pay.model.bean.BankInfo;
import com.meituan.android.pay.model.bean.BankLimit;
import com.meituan.android.pay.model.bean.CardBinTip;
import com.meituan.android.pay.model.bean.HelpInfo;
import com.meituan.android.pay.model.bean.PromoInfo;
import com.meituan.android.pay.model.bean.QuickBankDetail;
import com.meituan.android.pay.utils.BankInfoItemUtils;
import com.meituan.android.pay.utils.BindPayUtils;
import com.meituan.android.pay.utils.PayCallbacks;
import com.meituan.android.pay.utils.PayExceptionUtils;
import com.meituan.android.pay.widget.bankinfoitem.SMSCodeInfoItem;
import com.meituan.android.pay.widget.bankinfoitem.SimpleBankInfoItem;
import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.common.analyse.MeituanPayAnalyseUtil;
import com.meituan.android.paybase.common.analyse.cat.CatUtils;
import com.meituan.android.paybase.common.dialog.PayDialog;
import com.meituan.android.paybase.common.fragment.PayBaseFragment;
import com.meituan.android.paybase.dialog.BasePayDialog;
import com.meituan.android.paybase.dialog.ToastUtils;
import com.meituan.android.paybase.retrofit.PayException;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paybase.utils.LoganUtils;
import com.meituan.android.paybase.utils.StatisticsUtils;
import com.meituan.android.paybase.utils.SystemKeyboardtils;
import com.meituan.android.paybase.utils.TransferUtils;
import com.meituan.android.paybase.utils.UriUtils;
import com.meituan.android.paybase.widgets.ProgressButton;
import com.meituan.android.paybase.widgets.agreement.AgreementView;
import com.meituan.android.paybase.widgets.keyboard.CustomKeyboardView;
import com.meituan.android.paycommon.lib.utils.ViewUtils;
import com.meituan.android.paycommon.lib.webview.specialcontainer.dialogclose.WebViewDialogCloseActivity;
import com.meituan.android.paycommon.lib.widgets.NoDuplicateClickListener;
import com.meituan.android.paycommon.lib.widgets.PayLabelContainer;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The bank-card verification page: the bank's inputs, an SMS code row, agreements and the submit
 * button. Submitting and sending codes go to the pay server.
 */
public class VerifyBankInfoFragment extends PayBaseFragment implements View.OnClickListener,
        SMSCodeInfoItem.SMSCodeListener {

    /** How the page was first filled (0 until the page data arrives). */
    public static int initFlag;

    /**
     * Page data taken from the "bankInfo" argument. It stays null when the arguments are missing
     * or hold another type, yet LowerPageSetupTask, HelpTipClickListener and
     * CheckboxSubmitTextListener call methods on it without a check, so it must be set before they
     * run.
     */
    public BankInfo bankInfo;
    /**
     * Starts empty and is handed as it is to PayActivity.startPayRequest when the discount
     * downgrade dialog is confirmed.
     */
    public HashMap<String, String> requestParams = new HashMap<>();
    /**
     * These five strings are copied from the arguments in onCreate, and any of them may be null.
     * The listeners read them at click time to build their analytics maps.
     */
    public String transId;
    public String entry;
    public String bindCardId;
    public String bankTypeId;
    public String ext;

    /**
     * The promotion area. LowerPageSetupTask shows or hides it and may give it the jump click and
     * touch listeners, so it must be assigned before that task runs.
     */
    public View promoLayout;
    /**
     * PromoTouchFeedbackListener changes this view's alpha on every touch of the promotion area,
     * so it must be non-null by then.
     */
    public View touchFeedbackView;
    /**
     * FocusRequestTask calls requestFocus on this view when it runs.
     */
    public View focusView;
    /**
     * Stays null until LowerPageSetupTask finds it in the root view; onClick and
     * CheckboxSubmitTextListener check for null for that reason.
     */
    public ProgressButton submitButton;
    /**
     * The in-app keyboard, which HideKeyboardTouchListener hides together with the system
     * keyboard.
     */
    public CustomKeyboardView keyboard;

    /** Seconds left until the SMS code can be sent again (0 when it can). */
    public long smsCountDown;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The instanceof test guards the cast: a missing entry or a value of another type
            // leaves bankInfo null instead of throwing.
            if (arguments.getSerializable("bankInfo") instanceof BankInfo) {
                bankInfo = (BankInfo) arguments.getSerializable("bankInfo");
            }
            // Each missing key yields null, so every identifier field may be null after this
            // block.
            transId = arguments.getString("trans_id");
            entry = arguments.getString("entry");
            bindCardId = arguments.getString("id_bindcard");
            bankTypeId = arguments.getString("bank_type_id");
            ext = arguments.getString("ext");
        }
    }

    /**
     * Used as the page tag of the promotion view event that LowerPageSetupTask logs.
     */
    public String getPageTag() {
        return getUniqueId();
    }

    /**
     * True only when both bankInfo and its checkbox exist. LowerPageSetupTask calls
     * isDefaultChecked only after this passes.
     */
    public boolean hasCheckbox() {
        return bankInfo != null && bankInfo.getCheckbox() != null;
    }

    /**
     * Converts milliseconds to whole seconds by integer division, which drops the remainder: 59999
     * ms gives 59 and 999 ms gives 0. Called from TimerTickCallback.
     */
    public void handleTimerTick(long millisUntilFinished) {
        smsCountDown = millisUntilFinished / 1000;
    }

    /** Asks the pay server for a code: the resend wait starts over. */
    @Override
    public void sendSmsCode() {
        // Resets the wait to a full 60 seconds; the ticks passed to handleTimerTick then bring it
        // down.
        smsCountDown = 60;
    }

    /** The confirm button of the bank's notice: back to the previous page. */
    public void onDialogConfirm() {
        onBackPressed();
    }

    /** A full-width row text of the agreement chooser. */
    public TextView createOptionTextView() {
        // The row has centered text and no horizontal padding; the caller sets its width.
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        // 15 dp converted to pixels and truncated by the cast: a density of 2.0 gives 30 px, and
        // 1.5 gives 22.5, cut to 22.
        int padding = (int) (15 * getResources().getDisplayMetrics().density);
        view.setPadding(0, padding, 0, padding);
        return view;
    }

    /** Submit: the pay server checks the card; the button waits until it answers. */
    @Override
    public void onClick(View view) {
        // Any view other than the submit button is ignored. The null check covers a click that
        // arrives before LowerPageSetupTask has set the field.
        if (view == submitButton && submitButton != null) {
            submitButton.setEnabled(false);
        }
    }

    /**
     * Opens the promotion's jump URL when the promotion area is tapped, then logs a click event
     * with the fragment's identifiers.
     */
    static class PromoJumpClickListener implements View.OnClickListener {
        public final String jumpUrl;
        public final VerifyBankInfoFragment fragment;

        public PromoJumpClickListener(VerifyBankInfoFragment verifyBankInfoFragment, String jumpUrl) {
            this.fragment = verifyBankInfoFragment;
            this.jumpUrl = jumpUrl;
        }

        @Override
        public final void onClick(View view) {
            // An empty URL or a detached fragment with no context logs an error and returns, so no
            // click event is logged in that case.
            if (TextUtils.isEmpty(this.jumpUrl) || this.fragment.getContext() == null) {
                CatUtils.logError("urlIsNull", "营销-jumpUrl链接为空");
                return;
            }
            UriUtils.openUri(this.fragment.getContext(), this.jumpUrl, true);
            AnalyseUtils.MapBuilder builder = new AnalyseUtils.MapBuilder();
            builder.put("ext", this.fragment.ext);
            builder.put("id_bindcard", this.fragment.bindCardId);
            builder.put("entry", this.fragment.entry);
            builder.put("trans_id", this.fragment.transId);
            AnalyseUtils.logEvent("b_pay_9fhru22v_mc", builder.map, AnalyseUtils.EventType.CLICK, -1);
        }
    }

    /**
     * Gives pressed feedback on the promotion area by changing touchFeedbackView's alpha.
     */
    static class PromoTouchFeedbackListener implements View.OnTouchListener {
        public final VerifyBankInfoFragment fragment;

        public PromoTouchFeedbackListener(VerifyBankInfoFragment verifyBankInfoFragment) {
            this.fragment = verifyBankInfoFragment;
        }

        @Override
        public final boolean onTouch(View view, MotionEvent motionEvent) {
            // Dim the view while pressed, restore it on ACTION_UP or ACTION_CANCEL
            if (motionEvent.getAction() == 1 || motionEvent.getAction() == 3) {
                this.fragment.touchFeedbackView.setAlpha(1.0f);
            } else {
                // Every other action, including DOWN and MOVE, dims the view to half opacity.
                this.fragment.touchFeedbackView.setAlpha(0.5f);
            }
            // Returning false leaves the event unconsumed, so the click listener on the same view
            // still receives the tap.
            return false;
        }
    }

    /**
     * Makes one agreement name clickable inside a text; a tap opens the agreement's URL in
     * WebViewDialogCloseActivity.
     */
    static class AgreementLinkSpan extends ClickableSpan {
        public final Agreement agreement;
        public final VerifyBankInfoFragment fragment;

        public AgreementLinkSpan(VerifyBankInfoFragment verifyBankInfoFragment, Agreement agreement) {
            this.fragment = verifyBankInfoFragment;
            this.agreement = agreement;
        }

        @Override
        public final void onClick(@NonNull View view) {
            WebViewDialogCloseActivity.open(this.fragment.getContext(), this.agreement.getUrl());
        }

        @Override
        public final void updateDrawState(@NonNull TextPaint textPaint) {
            // Keeps the default link drawing from ClickableSpan, such as the link color, and only
            // removes the underline.
            super.updateDrawState(textPaint);
            textPaint.setUnderlineText(false);
        }
    }

    /**
     * Handles the two answers to the discount downgrade dialog for the PayException that caused
     * it. Both paths log a click event carrying the global trans id and the exception's code.
     */
    static class DiscountDowngradeHandler implements DiscountDowngradeDialog.DowngradeListener {
        public final PayException exception;
        public final VerifyBankInfoFragment fragment;

        public DiscountDowngradeHandler(VerifyBankInfoFragment verifyBankInfoFragment, PayException payException) {
            this.fragment = verifyBankInfoFragment;
            this.exception = payException;
        }

        @Override
        public final void onConfirm() {
            // Resets the bind state before the request is sent again. When the "current_url"
            // parameter is empty the request is skipped, but the click is still logged.
            BindPayUtils.resetState(this.fragment.getActivity());
            String currentUrl = PayRequestUtils.getParam(this.fragment.getActivity(), "current_url");
            if (!TextUtils.isEmpty(currentUrl)) {
                PayActivity.startPayRequest(this.fragment.getActivity(), currentUrl, this.fragment.requestParams, null, 3, this.fragment);
            }
            AnalyseUtils.MapBuilder builder = new AnalyseUtils.MapBuilder();
            builder.put("trans_id", MeituanPayAnalyseUtil.transId);
            builder.put("error_code", this.exception.code);
            AnalyseUtils.logClick("b_pay_ovwlfccy_mc", builder.map);
        }

        @Override
        public final void onClose() {
            // Closing the dialog passes the original exception on to PayExceptionUtils instead of
            // retrying.
            PayExceptionUtils.handleException(this.fragment.getActivity(), this.exception, 3);
            AnalyseUtils.MapBuilder builder = new AnalyseUtils.MapBuilder();
            builder.put("trans_id", MeituanPayAnalyseUtil.transId);
            builder.put("error_code", this.exception.code);
            AnalyseUtils.logClick("b_pay_t3anxiv9_mc", builder.map);
        }
    }

    /**
     * Sends the user to the bank's own app or H5 page for quick binding, then logs a view event
     * and a click event.
     */
    static class QuickBindClickListener extends NoDuplicateClickListener {
        public final QuickBankDetail detail;
        public final VerifyBankInfoFragment fragment;

        public QuickBindClickListener(VerifyBankInfoFragment verifyBankInfoFragment, QuickBankDetail quickBankDetail) {
            this.fragment = verifyBankInfoFragment;
            this.detail = quickBankDetail;
        }

        @Override
        public final void onNoDuplicateClick(View view) {
            String bindChannel;
            QuickBankDetail quickBankDetail = this.detail;
            // bindChannel feeds is_install_bankapp. It stays null when neither the app nor an H5 URL is
            // available, and both events are still logged.
            if (quickBankDetail.appInstalled) {
                try {
                    // String.valueOf turns a missing "url" entry into the text "null", so
                    // Uri.parse does not throw. If no activity handles the URI, startActivity
                    // throws; the catch shows a toast and logs the error.
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(String.valueOf(quickBankDetail.linkMap.get("url"))));
                    this.fragment.startActivity(intent);
                } catch (Exception e) {
                    ToastUtils.showToast(this.fragment.getActivity(), this.fragment.getString(R.string.mpay__model_d_error_toast));
                    LoganUtils.log("VerifyBankInfoFragment_addQuickBindButton", e.getMessage(), null);
                }
                // Set to "app" even when the launch above failed, so the logged channel reflects
                // the installed app, not a successful launch.
                bindChannel = "app";
            } else if (quickBankDetail.hasH5Url(quickBankDetail.linkMap)) {
                UriUtils.openUri(this.fragment.getActivity(), String.valueOf(this.detail.linkMap.get("h5Url")), true);
                bindChannel = "h5";
            } else {
                // Neither the app nor an H5 URL is available: nothing is opened, but both events
                // below are still logged.
                bindChannel = null;
            }
            VerifyBankInfoFragment verifyBankInfoFragment = this.fragment;
            String bankName = this.detail.getBankName();
            int initFlag = VerifyBankInfoFragment.initFlag;
            String bindTypeKey = "BIND_TYPE";
            AnalyseUtils.MapBuilder builder = new AnalyseUtils.MapBuilder();
            builder.put("BANK_LIST", bankName);
            builder.put("id_bindcard", verifyBankInfoFragment.bindCardId);
            builder.put("entry", verifyBankInfoFragment.entry);
            // BIND_TYPE takes one label when the "pay_token" parameter is empty and the other
            // label when it is present. The click event below computes it the same way.
            builder.put(bindTypeKey, TextUtils.isEmpty(PayRequestUtils.getParam(verifyBankInfoFragment.getActivity(), "pay_token")) ? "独立绑卡" : "签约支付");
            AnalyseUtils.logEvent("b_pay_ogjddygn_mv", builder.map, AnalyseUtils.EventType.VIEW, -1);
            AnalyseUtils.MapBuilder clickBuilder = new AnalyseUtils.MapBuilder();
            clickBuilder.put("bankName", bankName);
            clickBuilder.put("id_bindcard", verifyBankInfoFragment.bindCardId);
            clickBuilder.put("entry", verifyBankInfoFragment.entry);
            clickBuilder.put("is_install_bankapp", bindChannel);
            clickBuilder.put(bindTypeKey, TextUtils.isEmpty(PayRequestUtils.getParam(verifyBankInfoFragment.getActivity(), "pay_token")) ? "独立绑卡" : "签约支付");
            AnalyseUtils.logEvent("b_pay_w5znqzhd_mc", clickBuilder.map, AnalyseUtils.EventType.CLICK, -1);
        }
    }

    /**
     * Forwards timer ticks to the fragment. Any exception is caught and reported rather than
     * thrown back into the timer.
     */
    static final class TimerTickCallback implements PayCallbacks {
        public final VerifyBankInfoFragment fragment;

        public TimerTickCallback(VerifyBankInfoFragment verifyBankInfoFragment) {
            this.fragment = verifyBankInfoFragment;
        }

        @Override
        public final void onTimerTick(long millisUntilFinished) {
            try {
                this.fragment.handleTimerTick(millisUntilFinished);
            } catch (Exception e) {
                NeoReportUtils.reportError(null, new StringBuilder("VerifyBankInfoFragment'.onAttach.e=").append(e.toString()).toString());
            }
        }
    }

    /**
     * Fills the lower part of the page: the promotion area, the submit button's text and listener,
     * the agreement area, and the button style. It reads fragment.bankInfo without a null check,
     * so it must run after bankInfo is set.
     */
    static final class LowerPageSetupTask implements Runnable {
        public final VerifyBankInfoFragment fragment;
        public final View rootView;

        public LowerPageSetupTask(VerifyBankInfoFragment verifyBankInfoFragment, View view) {
            this.fragment = verifyBankInfoFragment;
            this.rootView = view;
        }

        @Override
        public final void run() {
            // A detached fragment has no context; in that case nothing is set up and only a custom
            // log is written.
            if (fragment.getContext() != null) {
                // The promotion block needs both promotion info and an existing fragment view;
                // otherwise it is skipped and setup continues with the submit button.
                if (fragment.bankInfo.getPromoInfo() != null && fragment.getView() != null) {
                    PromoInfo info = fragment.bankInfo.getPromoInfo();
                    Objects.requireNonNull(info);
                    if (!TextUtils.isEmpty(null)) {
                        ((TextView) fragment.getView().findViewById(R.id.bank_title)).setText(null);
                        fragment.promoLayout.setVisibility(0);
                        TextView labelContentView = (TextView) fragment.getView().findViewById(R.id.bank_label_content);
                        PayLabelContainer labelContainer = (PayLabelContainer) fragment.getView().findViewById(R.id.bank_labels);
                        if (info.getLabel() != null) {
                            Objects.requireNonNull(info.getLabel());
                            if (!TextUtils.isEmpty(null)) {
                                Objects.requireNonNull(info.getLabel());
                                labelContentView.setText(null);
                                labelContentView.setVisibility(0);
                                if (info.getLabelGroup() != null && !CollectionUtils.isEmpty(info.getLabelGroup().getLabels())) {
                                    labelContainer.setVisibility(0);
                                    labelContainer.addLabels(info.getLabelGroup().getLabels());
                                }
                            }
                        }
                        // 8 is View.GONE. The jump label replaces the labels only when neither
                        // label view was made visible and the extra map holds both "jumpLabel" and
                        // "jumpUrl". In that case the promotion area becomes tappable and dims
                        // while pressed.
                        if (labelContentView.getVisibility() == 8 && labelContainer.getVisibility() == 8 && info.getExtra() != null
                                && info.getExtra().get("jumpLabel") != null && info.getExtra().get("jumpUrl") != null) {
                            TextView jumpLabelView = (TextView) fragment.getView().findViewById(R.id.jump_label);
                            jumpLabelView.setText(String.valueOf(info.getExtra().get("jumpLabel")));
                            jumpLabelView.setVisibility(0);
                            String jumpUrl = String.valueOf(info.getExtra().get("jumpUrl"));
                            fragment.promoLayout.setOnClickListener(new PromoJumpClickListener(fragment, jumpUrl));
                            fragment.promoLayout.setOnTouchListener(new PromoTouchFeedbackListener(fragment));
                        }
                        // Gives the title 7 dp of top padding and 9 dp of bottom padding, with no
                        // side padding.
                        if (fragment.getContext() != null) {
                            ((TextView) fragment.getView().findViewById(R.id.bankinfo_title))
                                    .setPadding(TransferUtils.dip2px(fragment.getContext(), 0.0F),
                                    TransferUtils.dip2px(fragment.getContext(), 7.0F), 0, TransferUtils.dip2px(fragment.getContext(), 9.0F));
                        }
                    } else {
                        fragment.promoLayout.setVisibility(8);
                    }
                    // The view event is logged whenever promotion info and the view exist,
                    // whichever branch above ran.
                    AnalyseUtils.MapBuilder builder = new AnalyseUtils.MapBuilder();
                    builder.add("tradeNo", fragment.bankInfo.getTradeNo());
                    builder.add("ext", fragment.ext);
                    builder.add("bank_type_id", fragment.bankTypeId);
                    builder.add("id_bindcard", fragment.bindCardId);
                    builder.add("entry", fragment.entry);
                    builder.add("trans_id", fragment.transId);
                    MtPaymentStaticsUtils.logEvent("c_pay_25o5hq2j", "b_pay_gxidzxx1_mv", "\u6709\u8425\u9500", builder.map,
                            StatisticsUtils.EventType.VIEW, fragment.getPageTag());
                }
                int submitButtonId = R.id.submit_button;
                fragment.submitButton = (ProgressButton) rootView.findViewById(submitButtonId);
                String submitText = fragment.bankInfo.getSubmitText();
                // Example: with a checkbox that is checked by default, the button shows
                // getCheckedSubmitText(); with no checkbox, or one unchecked by default, it shows
                // getSubmitText(). CheckboxSubmitTextListener keeps this rule after the first
                // draw.
                String buttonText = fragment.hasCheckbox() && fragment.bankInfo.getCheckbox().isDefaultChecked()
                        ? fragment.bankInfo.getCheckedSubmitText() : submitText;
                fragment.submitButton.setText(buttonText);
                // Taps on the submit button go to the fragment's onClick.
                fragment.submitButton.setOnClickListener(fragment);
                View agreementView = (AgreementView) rootView.findViewById(R.id.mpay_agreements_layout);
                // The cast requires the submit button's parent to be a LinearLayout; any other
                // parent throws ClassCastException here.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rootView.findViewById(submitButtonId)
                        .getLayoutParams();
                Objects.requireNonNull(fragment.bankInfo);
                CollectionUtils.removeNullElements(null);
                if (!CollectionUtils.isEmpty((java.util.List) null)) {
                    agreementView.setVisibility(0);
                    Objects.requireNonNull(fragment.bankInfo);
                    CollectionUtils.removeNullElements(null);
                    throw null;
                }
                // With the agreement area hidden, the submit button gets a 30 dp top margin
                // instead.
                if (fragment.getContext() != null) {
                    layoutParams.topMargin = TransferUtils.dip2px(fragment.getContext(), 30.0F);
                }
                agreementView.setVisibility(8);
                // "ext_dim_stat" is read as JSON. An empty value, text that is not valid JSON, or
                // a missing "business_entry" key (getString throws for it) all give "", and the
                // last two are also logged. Example: {"business_entry":"walletBindCard"} selects
                // the wallet button style.
                String extDimStat = PayRequestUtils.getParam(fragment.getActivity(), "ext_dim_stat");
                String businessEntry;
                try {
                    if (!TextUtils.isEmpty(extDimStat)) {
                        businessEntry = new JSONObject(extDimStat).getString("business_entry");
                    } else {
                        businessEntry = "";
                    }
                } catch (JSONException e) {
                    LoganUtils.log("VerifyBankInfoFragment_getBindCardScene", e.getMessage(), null);
                    businessEntry = "";
                }
                if (fragment.submitButton != null && fragment.getContext() != null) {
                    // Only the exact value "walletBindCard" gives the wallet background and text
                    // color; any other value, including "", gives the default button style.
                    if (TextUtils.equals("walletBindCard", businessEntry)) {
                        fragment.submitButton.setBackgroundResource(R.drawable.paybase__wallet_button_background);
                        fragment.submitButton.setTextColor(ContextCompat.getColor(fragment.getContext(), R.color.paybase__wallet_button_textcolor));
                    } else {
                        fragment.getActivity();
                        ViewUtils.applyDefaultButtonStyle();
                    }
                }
            } else {
                CatUtils.logCustom("activityError", "VerifyBankInfoFragment is null");
            }
        }
    }

    /**
     * Hides both the system keyboard and the in-app keyboard on any touch. It returns false so the
     * touched view still handles the event. The keyboard field must be set first.
     */
    static final class HideKeyboardTouchListener implements View.OnTouchListener {
        public final VerifyBankInfoFragment fragment;

        public HideKeyboardTouchListener(VerifyBankInfoFragment verifyBankInfoFragment) {
            this.fragment = verifyBankInfoFragment;
        }

        @Override
        public final boolean onTouch(View view, MotionEvent motionEvent) {
            SystemKeyboardtils.hideSoftKeyboard(fragment.getActivity());
            fragment.keyboard.hideKeyboard();
            return false;
        }
    }

    /**
     * Runs on every global layout of the observed tree, so the layout is hidden (GONE) while the
     * custom keyboard is shown and visible otherwise; the two never appear together.
     */
    static final class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
        public final CustomKeyboardView keyboardView;
        public final LinearLayout layout;

        public KeyboardVisibilityListener(CustomKeyboardView customKeyboardView, LinearLayout linearLayout) {
            this.keyboardView = customKeyboardView;
            this.layout = linearLayout;
        }

        @Override
        public final void onGlobalLayout() {
            if (this.keyboardView.isShown()) {
                this.layout.setVisibility(8);
            } else {
                this.layout.setVisibility(0);
            }
        }
    }

    static final class BankLimitClickListener implements View.OnClickListener {
        public VerifyBankInfoFragment fragment;
        public BankLimit bankLimit;

        public BankLimitClickListener(VerifyBankInfoFragment verifyBankInfoFragment, BankLimit bankLimit) {
            this.fragment = verifyBankInfoFragment;
            this.bankLimit = bankLimit;
        }

        @Override
        public final void onClick(View view) {
            // Logs two click events with the same three identifiers, plus one tracked event,
            // before opening the limit page.
            AnalyseUtils.MapBuilder builder = new AnalyseUtils.MapBuilder();
            builder.add("id_bindcard", fragment.bindCardId);
            builder.add("entry", fragment.entry);
            builder.add("trans_id", fragment.transId);
            HashMap<String, Object> map = builder.map;
            AnalyseUtils.EventType type = AnalyseUtils.EventType.CLICK;
            AnalyseUtils.logEvent("b_f7uljabr", map, type, -1);
            AnalyseUtils.MapBuilder secondBuilder = new AnalyseUtils.MapBuilder();
            secondBuilder.add("id_bindcard", fragment.bindCardId);
            secondBuilder.add("entry", fragment.entry);
            secondBuilder.add("trans_id", fragment.transId);
            AnalyseUtils.logEvent("b_pay_ubnoci4i_mc", secondBuilder.map, type, -1);
            AnalyseUtils.trackEvent("b_8zyqb801", null);
            Context context = fragment.getContext();
            Objects.requireNonNull(bankLimit);
            UriUtils.openUrl(context, null, true);
        }
    }

    /**
     * Makes the back control act like the system back action.
     */
    static final class BackClickListener implements View.OnClickListener {
        public final VerifyBankInfoFragment fragment;

        public BackClickListener(VerifyBankInfoFragment verifyBankInfoFragment) {
            this.fragment = verifyBankInfoFragment;
        }

        @Override
        public final void onClick(View view) {
            this.fragment.onBackPressed();
        }
    }

    /**
     * Needs bankInfo and its help tip to be non-null. Only when help info exists is a click logged
     * and a PayDialog shown.
     */
    static final class HelpTipClickListener implements View.OnClickListener {
        public final VerifyBankInfoFragment fragment;

        public HelpTipClickListener(VerifyBankInfoFragment verifyBankInfoFragment) {
            this.fragment = verifyBankInfoFragment;
        }

        @Override
        public final void onClick(View view) {
            if (fragment.bankInfo.getHelpTip().getHelpInfo() != null) {
                AnalyseUtils.logEvent("b_wU1ba", null, AnalyseUtils.EventType.CLICK, -1);
                HelpInfo info = fragment.bankInfo.getHelpTip().getHelpInfo();
                BasePayDialog.Builder builder = new PayDialog.Builder(fragment.getActivity());
                Objects.requireNonNull(info);
                builder.title = null;
                builder.content = null;
                builder.negativeText = null;
                builder.positiveText = null;
                builder.create().show();
            }
        }
    }

    /**
     * Swaps the submit text when the checkbox changes, using the same two texts LowerPageSetupTask
     * picks between. Nothing happens if the submit button has not been found yet.
     */
    static final class CheckboxSubmitTextListener implements CompoundButton.OnCheckedChangeListener {
        public final VerifyBankInfoFragment fragment;

        public CheckboxSubmitTextListener(VerifyBankInfoFragment verifyBankInfoFragment) {
            this.fragment = verifyBankInfoFragment;
        }

        @Override
        public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            TextView submitButton = fragment.submitButton;
            if (submitButton != null) {
                if (isChecked) {
                    submitButton.setText(fragment.bankInfo.getCheckedSubmitText());
                } else {
                    submitButton.setText(fragment.bankInfo.getSubmitText());
                }
            }
        }
    }

    /**
     * A tap on the agreement link always records a tracked event. An empty or null list does
     * nothing more; one agreement opens its URL directly; several open a bottom sheet to choose
     * from.
     */
    static final class AgreementLinkClickListener implements View.OnClickListener {
        public VerifyBankInfoFragment fragment;
        public List agreements;
        public String text;
        public AnalyseUtils.MapBuilder mapBuilder;

        public AgreementLinkClickListener(VerifyBankInfoFragment verifyBankInfoFragment, List agreements, String text, AnalyseUtils.MapBuilder mapBuilder) {
            this.fragment = verifyBankInfoFragment;
            this.agreements = agreements;
            this.text = text;
            this.mapBuilder = mapBuilder;
        }

        @Override
        public final void onClick(View view) {
            AnalyseUtils.trackEvent("b_3epzlm5i", null);
            if (!CollectionUtils.isEmpty(agreements)) {
                if (agreements.size() == 1) {
                    // With a single agreement, the URL comes from the tapped view's tag, not from
                    // the list, so that tag must hold a String.
                    String url = (String) view.getTag();
                    AnalyseUtils.logEvent("b_hxOEn", mapBuilder.map, AnalyseUtils.EventType.CLICK, -1);
                    if (!TextUtils.isEmpty(url)) {
                        UriUtils.openUrl(fragment.getActivity(), url, true);
                    } else {
                        CatUtils.logCustom("urlIsNull",
                                "\u9a8c\u8bc1\u94f6\u884c\u5361\u4fe1\u606f\u9875\u9762\u534f\u8bae\u5c55\u793a\u94fe\u63a5\u4e3a\u7a7a");
                    }
                } else {
                    // Several agreements: show them as a bottom sheet list
                    LinearLayout layout = new LinearLayout(fragment.getContext());
                    // 1 is VERTICAL and 80 is Gravity.BOTTOM, so the rows stack downward and sit
                    // at the bottom of the sheet.
                    layout.setOrientation(1);
                    layout.setGravity(80);
                    Dialog dialog = new Dialog(fragment.getActivity(), R.style.mpay__TransparentDialog);
                    for (int i = 0; i < agreements.size(); i++) {
                        Agreement agreement = (Agreement) agreements.get(i);
                        // Null entries are skipped. A 1-pixel separator follows every index except
                        // the last: three agreements give rows 0, 1 and 2, with separators after 0
                        // and 1.
                        if (agreement != null) {
                            TextView agreementView = fragment.createOptionTextView();
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
                            agreementView.setText(agreement.getName());
                            agreementView.setOnClickListener(new AgreementRowClickListener(fragment, dialog, text, mapBuilder,
                                    agreement));
                            layout.addView(agreementView, params);
                            if (i != agreements.size() - 1) {
                                View separator = new View(fragment.getContext());
                                separator.setBackgroundResource(R.drawable.mpay__horizontal_seperator);
                                layout.addView(separator, new LinearLayout.LayoutParams(-1, 1));
                            }
                        }
                    }
                    // The cancel row sits 30 raw pixels below the list (not converted from dp) and
                    // only closes the sheet.
                    TextView cancelView = fragment.createOptionTextView();
                    cancelView.setText("\u53d6\u6d88");
                    cancelView.setOnClickListener(new AgreementSheetCancelListener(dialog));
                    ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(-1, -2);
                    params.setMargins(0, 30, 0, 0);
                    layout.addView(cancelView, params);
                    layout.setBackgroundResource(R.color.mpay__agreement_list_bg);
                    // The window is placed at the bottom with no decor padding, MATCH_PARENT width
                    // (-1) and WRAP_CONTENT height (-2), so the sheet spans the screen width above
                    // the bottom edge.
                    Window window = dialog.getWindow();
                    window.setGravity(80);
                    window.getDecorView().setPadding(0, 0, 0, 0);
                    WindowManager.LayoutParams attributes = window.getAttributes();
                    attributes.width = -1;
                    attributes.height = -2;
                    window.setAttributes(attributes);
                    dialog.setContentView(layout, new ViewGroup.LayoutParams(-1, -1));
                    dialog.show();
                }
            }
        }
    }

    /**
     * Builds the SMS code row for an SMS bank factor and makes the fragment its listener. When the
     * factor asks for an automatic send, it calls sendSmsCode at once.
     */
    static final class SmsCodeItemGenerator implements BankInfoItemUtils.SMSInfoItemGenerator {
        public final VerifyBankInfoFragment fragment;

        public SmsCodeItemGenerator(VerifyBankInfoFragment verifyBankInfoFragment) {
            this.fragment = verifyBankInfoFragment;
        }

        @Override
        public final SimpleBankInfoItem getSMSInfoItem(BankFactor bankFactor) {
            SMSCodeInfoItem item = new SMSCodeInfoItem(fragment.getActivity(), bankFactor);
            item.getContentEditText().setHint(fragment.getString(R.string.mpay__sms_code_hint));
            item.setSMSCodeListener(fragment);
            if (bankFactor.isAutoSendSms()) {
                fragment.sendSmsCode();
                BankInfo bankInfo = fragment.bankInfo;
                // The field gets focus only when the auto-focus factor equals "smscode", ignoring
                // case, and only together with an automatic send.
                if (bankInfo != null && "smscode".equalsIgnoreCase(bankInfo.getAutoFocusFactor())) {
                    item.getContentEditText().requestFocus();
                }
            }
            // The resend button tag is set whether or not a code was sent automatically.
            item.setResendButtonTag(bankFactor.getResendButtonTag());
            return item;
        }
    }

    /**
     * Confirm button of the bank notice: closes the dialog, logs a click, then leaves the page
     * through onDialogConfirm.
     */
    static final class NoticeConfirmListener implements BasePayDialog.OnClickDialogButton {
        public final VerifyBankInfoFragment fragment;

        public NoticeConfirmListener(VerifyBankInfoFragment verifyBankInfoFragment) {
            this.fragment = verifyBankInfoFragment;
        }

        @Override
        public final void onClickButton(Dialog dialog) {
            // The dialog may be null; the log and the back navigation run either way.
            if (dialog != null) {
                dialog.dismiss();
            }
            AnalyseUtils.MapBuilder builder = new AnalyseUtils.MapBuilder();
            builder.add("id_bindcard", fragment.bindCardId);
            builder.add("entry", fragment.entry);
            builder.add("trans_id", fragment.transId);
            AnalyseUtils.logEvent("b_pay_x5sxapax_mc", builder.map, AnalyseUtils.EventType.CLICK, -1);
            fragment.onDialogConfirm();
        }
    }

    /**
     * The notice's other button only closes the dialog and logs a click; the user stays on this
     * page.
     */
    static final class NoticeOtherButtonListener implements BasePayDialog.OnClickDialogButton {
        public final VerifyBankInfoFragment fragment;

        public NoticeOtherButtonListener(VerifyBankInfoFragment verifyBankInfoFragment) {
            this.fragment = verifyBankInfoFragment;
        }

        @Override
        public final void onClickButton(Dialog dialog) {
            if (dialog != null) {
                dialog.dismiss();
            }
            AnalyseUtils.MapBuilder builder = new AnalyseUtils.MapBuilder();
            builder.add("id_bindcard", fragment.bindCardId);
            builder.add("entry", fragment.entry);
            builder.add("trans_id", fragment.transId);
            AnalyseUtils.logEvent("b_pay_eb4ej3oq_mc", builder.map, AnalyseUtils.EventType.CLICK, -1);
        }
    }

    /**
     * Requests focus on focusView when the Runnable runs, so focusView must be assigned by then.
     */
    static final class FocusRequestTask implements Runnable {
        public final VerifyBankInfoFragment fragment;

        public FocusRequestTask(VerifyBankInfoFragment verifyBankInfoFragment) {
            this.fragment = verifyBankInfoFragment;
        }

        @Override
        public final void run() {
            this.fragment.focusView.requestFocus();
        }
    }

    static final class CardBinTipClickListener implements View.OnClickListener {
        public CardBinTip cardBinTip;

        CardBinTipClickListener(CardBinTip cardBinTip) {
            this.cardBinTip = cardBinTip;
        }

        @Override
        public final void onClick(View view) {
            Objects.requireNonNull(this.cardBinTip);
            throw null;
        }
    }

    /**
     * One row of the agreement sheet. It closes the sheet first, logs the same click event as the
     * single-agreement path, then opens the row's URL, or logs a custom event when the URL is
     * empty.
     */
    static final class AgreementRowClickListener implements View.OnClickListener {
        public final VerifyBankInfoFragment fragment;
        public final Dialog dialog;
        public final String text;
        public final AnalyseUtils.MapBuilder mapBuilder;
        public final Agreement agreement;

        public AgreementRowClickListener(VerifyBankInfoFragment verifyBankInfoFragment, Dialog dialog, String text, AnalyseUtils.MapBuilder mapBuilder, Agreement agreement) {
            this.fragment = verifyBankInfoFragment;
            this.dialog = dialog;
            this.text = text;
            this.mapBuilder = mapBuilder;
            this.agreement = agreement;
        }

        @Override
        public final void onClick(View view) {
            dialog.dismiss();
            AnalyseUtils.logEvent("b_hxOEn", mapBuilder.map, AnalyseUtils.EventType.CLICK, -1);
            if (!TextUtils.isEmpty(agreement.getUrl())) {
                UriUtils.openUrl(fragment.getActivity(), agreement.getUrl(), true);
            } else {
                CatUtils.logCustom("urlIsNull",
                        "\u9a8c\u8bc1\u94f6\u884c\u5361\u4fe1\u606f\u9875\u9762\u534f\u8bae\u5c55\u793a\u94fe\u63a5\u4e3a\u7a7a");
            }
        }
    }

    /**
     * Closes the agreement sheet without logging any event or opening a URL.
     */
    static final class AgreementSheetCancelListener implements View.OnClickListener {
        public final Dialog dialog;

        public AgreementSheetCancelListener(Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public final void onClick(View view) {
            this.dialog.dismiss();
        }
    }
}
