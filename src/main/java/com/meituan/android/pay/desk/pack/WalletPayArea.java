/*
 * Builds the view tree for one wallet payment group. It shows a brand header row, then a rounded
 * card with one row per contained payment, an optional "more payments" entry and an optional
 * balance combine-deduct switch. buildPaymentArea drives the build: it asks MTTemplateUIConverter
 * for a template id for each MTPayment and picks the matching row view, and it hands bank card
 * style rows to buildBankcardView. Taps, period picks, agreement links and switches go to lambdas
 * that log analytics events, open bank selection or installment fee dialogs, and forward to the
 * two callback fields. The lambdas read those fields when the event fires, so callers may set them
 * before or after building, and a null field simply skips the callback.
 */
package com.meituan.android.pay.desk.pack;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.meituan.android.pay.common.analyse.MtPaymentStaticsUtils;
import com.meituan.android.pay.common.payment.bean.MTPayment;
import com.meituan.android.pay.common.payment.bean.installment.Installment;
import com.meituan.android.pay.common.payment.bean.installment.Period;
import com.meituan.android.pay.common.payment.data.IPaymentData;
import com.meituan.android.pay.common.payment.utils.PaymentListUtils;
import com.meituan.android.pay.common.render.TemplateUI;
import com.meituan.android.pay.common.selectdialog.bean.MtPaymentListPage;
import com.meituan.android.pay.common.selectdialog.bean.WalletPaymentListPage;
import com.meituan.android.pay.common.selectdialog.view.SelectBankDialogFragment;
import com.meituan.android.pay.desk.R;
import com.meituan.android.pay.desk.payment.bean.standarddesk.WalletPayment;
import com.meituan.android.pay.desk.payment.render.MTTemplateUIConverter;
import com.meituan.android.pay.desk.payment.report.WalletPayAreaAnalyseUtils;
import com.meituan.android.pay.desk.payment.view.BalanceCombineDeductSwitchView;
import com.meituan.android.pay.desk.payment.view.BankcardPaymentView;
import com.meituan.android.pay.desk.payment.view.BasePaymentView;
import com.meituan.android.pay.desk.payment.view.CreditPaymentView;
import com.meituan.android.pay.desk.payment.view.InstallmentRateDialogFragment;
import com.meituan.android.pay.desk.payment.view.MTBrandView;
import com.meituan.android.pay.desk.payment.view.TypeDBankcardView;
import com.meituan.android.pay.desk.payment.view.TypeDTitleView;
import com.meituan.android.pay.desk.payment.view.ValueCardPaymentView;
import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.common.analyse.cat.CatUtils;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paybase.utils.DrawableUtils;
import com.meituan.android.paybase.utils.StatisticsUtils;
import com.meituan.android.paybase.utils.TransferUtils;
import com.meituan.android.paycommon.lib.utils.WebpImageLoader;
import com.meituan.android.paycommon.lib.webview.specialcontainer.dialogclose.WebViewDialogCloseActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * Holds one wallet payment and turns it into views; every listener installed by the build methods
 * refers back to this instance's fields.
 */
public class WalletPayArea {
    /**
     * Source data for every build; hasBgColor checks it for null, while buildPaymentArea
     * dereferences it directly.
     */
    public WalletPayment payment;
    /**
     * Optional receiver for secondary interactions: the new-card ad, a period choice, an agreement
     * update, a combine bank change, "more payments" and the deduct switch. When null, those
     * events only log and show their dialogs.
     */
    public IPaymentInnerClick innerClick;
    /**
     * Optional receiver for taps on a whole payment row, each row passing its own MTPayment; when
     * null, row taps have no effect beyond the view itself.
     */
    public OnPaymentClickListener clickListener;

    /**
     * The cast throws ClassCastException for any other IPaymentData implementation; a null
     * argument is stored as null, which hasBgColor tolerates but buildPaymentArea does not.
     */
    public WalletPayArea(IPaymentData payment) {
        this.payment = (WalletPayment) payment;
    }

    /**
     * True only when the style map has a "bg_color" entry whose string form is non-empty; a null
     * payment or map gives false. buildPaymentArea uses it to add a 20dp left margin to the brand
     * icon and horizontal margins to the card.
     */
    public final boolean hasBgColor() {
        return payment != null
                && payment.getStyleMap() != null
                && payment.getStyleMap().get("bg_color") != null
                && !TextUtils.isEmpty(String.valueOf(payment.getStyleMap().get("bg_color")));
    }

    /**
     * Creates one bank card row for mtPayment and wires its listeners; currentWalletPayment
     * supplies the wallet-level list shown when the new-card ad is tapped. Used for the
     * "template_bankcard", "template_a_newcard" and "template_b_newcard" ids.
     */
    public final TemplateUI buildBankcardView(Fragment fragment, MTPayment mtPayment, WalletPayment currentWalletPayment) {
        BankcardPaymentView mtBankcardPaymentView = new BankcardPaymentView(fragment.getContext());
        mtBankcardPaymentView.setActivity(fragment.getActivity());
        mtBankcardPaymentView.init(mtPayment);
        //换卡支付，弹出选择银行卡页面
        if (!CollectionUtils.isEmpty(mtPayment.getHangCardAds())) {
            // This handler is installed only when the payment carries hang-card ads, so rows
            // without ads get no ad handler here.
            mtBankcardPaymentView.setOnClickNewCardAd(view -> {
                AnalyseUtils.logEvent("b_pay_u7653t1g_mc", null);
                showSelectBankDialog(fragment, currentWalletPayment);
                if (innerClick != null) {
                    innerClick.onClickNewCardAd(view);
                }
            });
        }

        // The fee dialog listener is installed only when an installment rate is present;
        // showFeeDialog checks it again at click time.
        if (mtPayment.getInstallmentRate() != null) {
            mtBankcardPaymentView.setOnClickShowFeeDialogListener(view -> {
                showFeeDialog(fragment, mtPayment);
            });
        }

        // With a non-empty agreement URL the page opens in a closable web dialog and the handler
        // returns; a missing agreement or empty URL instead records a "urlIsNull" error tagged
        // with the pay type.
        mtBankcardPaymentView.setOnClickAgreementListener(view -> {
            if (mtPayment != null) {
                if (mtPayment.getAgreement() != null) {
                    String agreementUrl = mtPayment.getAgreement().getUrl();
                    if (!TextUtils.isEmpty(agreementUrl)) {
                        WebViewDialogCloseActivity.open(fragment.getContext(), agreementUrl);
                        return;
                    }
                }
                CatUtils.logError("urlIsNull", mtPayment.getPayType() + "协议链接为空");
            }
        });
        // Marks the tapped period and redraws the row; position indexes straight into the
        // installment's period list, so that list must match the one the row shows.
        mtBankcardPaymentView.setOnClickPeriodItemListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Installment installment = mtPayment.getInstallment();
                // Logged as "choose_period": stays -1 when there is no installment, the list is
                // empty or the entry at position is null, and becomes 0 once a period is selected.
                int periodSelected = -1;
                if (installment != null
                        && !CollectionUtils.isEmpty(installment.getPeriodList())) {
                    Period periodItem = installment.getPeriodList().get(position);
                    if (periodItem != null) {

                        // For example, tapping position 1 of a three-period list leaves the
                        // selected flags false, true, false; refreshView then redraws from
                        // mtPayment so the new flag shows.
                        selectPeriod(periodItem, installment.getPeriodList());
                        mtBankcardPaymentView.refreshView(mtPayment);
                        periodSelected = 0;
                    }
                    // Notified whenever the period list is non-empty, even if the tapped entry was
                    // null.
                    if (innerClick != null) {
                        innerClick.onClickPeriodItem(mtPayment);
                    }
                }
                // Logged on every tap, including the cases where nothing was selected.
                AnalyseUtils.MapBuilder periodBuilder = new AnalyseUtils.MapBuilder();
                periodBuilder.add("choose_period", String.valueOf(periodSelected));
                periodBuilder.add("pay_type", mtPayment.getPayType());
                AnalyseUtils.logEvent("b_pay_u5r394f2_mc", periodBuilder.map);
            }
        });
        // A row tap forwards this row's MTPayment, not the wallet payment, to clickListener.
        mtBankcardPaymentView.setOnClickListener(view -> {
            if (clickListener != null) {
                clickListener.onPaymentClick(mtPayment);
            }
        });
        return mtBankcardPaymentView;
    }

    /**
     * Builds the area top to bottom: brand header, then a card whose children are, in order, the
     * payment rows in list order, the "more payments" entry and the combine-deduct switch.
     * pnStatIdentity is used only by the two "more payments" statistics events.
     */
    public final LinearLayout buildPaymentArea(Fragment fragment, String pnStatIdentity) {
        LinearLayout walletPayLayout = new LinearLayout(fragment.getContext());
        walletPayLayout.setOrientation(LinearLayout.VERTICAL);
        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT

        );
        walletPayLayout.setLayoutParams(layoutParams);


        MTBrandView mtBrandView = new MTBrandView(fragment.getContext());
        WalletPayment walletpayWrapper = payment;
        MTBrandView.MTBrandViewData brandViewData = new MTBrandView.MTBrandViewData();
        // The shown name is the wallet name with its suffix appended when the suffix is non-empty.
        String mWalletPayName = walletpayWrapper.getName();
        if (!TextUtils.isEmpty(walletpayWrapper.getNameSuffix())) {
            StringBuilder ns = new StringBuilder(mWalletPayName);
            mWalletPayName = ns.append(walletpayWrapper.getNameSuffix()).toString();
        }
        brandViewData.brandName = mWalletPayName;
        brandViewData.marketingVisible = walletpayWrapper.isShowIcon();
        HashMap<String, Object> styleMap = walletpayWrapper.getStyleMap();
        // If the style map lacks "right_img_url" or "bg_color", the header shows its divider and
        // no marketing image. With both present, the image URL is used and the divider shows only
        // when the bg_color string is empty.
        if (styleMap == null
                || styleMap.get("right_img_url") == null
                || styleMap.get("bg_color") == null) {
            brandViewData.dividerVisible = true;
        } else {
            brandViewData.marketingText = String.valueOf(styleMap.get("right_img_url"));
            brandViewData.dividerVisible = TextUtils.isEmpty(String.valueOf(styleMap.get("bg_color")));
        }
        int payStatus = walletpayWrapper.getStatus();
        // Whatever the status, the icon must be non-null, or requireNonNull throws
        // NullPointerException and the build stops.
        if (payStatus != 0 && payStatus != 2) {
            Objects.requireNonNull(walletpayWrapper.getIcon());
            brandViewData.brandIconUrl = walletpayWrapper.getIcon().getUrl();
        } else {
            Objects.requireNonNull(walletpayWrapper.getIcon());
            brandViewData.brandIconUrl = walletpayWrapper.getIcon().getUrl();
        }
        // After the data is handed to the view, its fields are applied to the view's children
        // directly below, so the shown state follows these lines.
        mtBrandView.setMtBrandViewData(brandViewData);
        MTBrandView.MTBrandViewData shownData = mtBrandView.brandViewData;
        if (shownData != null) {
            // INVISIBLE rather than GONE keeps the icon's space in the layout; the icon image
            // loads only when visible, with the default picture as placeholder and error image.
            mtBrandView.brandIcon.setVisibility(shownData.marketingVisible ? View.VISIBLE : View.INVISIBLE);
            if (mtBrandView.brandViewData.marketingVisible) {
                WebpImageLoader.load(mtBrandView.brandViewData.brandIconUrl, mtBrandView.brandIcon,
                        R.drawable.mpay__payment_default_pic, R.drawable.mpay__payment_default_pic);
            }
            mtBrandView.brandName.setText(mtBrandView.brandViewData.brandName);
            // Empty or null marketing text hides the marketing image; otherwise that URL is loaded
            // as a GIF and shown.
            if (TextUtils.isEmpty(mtBrandView.brandViewData.marketingText)) {
                mtBrandView.marketingIcon.setVisibility(View.GONE);
            } else {
                WebpImageLoader.loadGif(mtBrandView.brandViewData.marketingText, mtBrandView.marketingIcon);
                mtBrandView.marketingIcon.setVisibility(View.VISIBLE);
            }
            mtBrandView.divider.setVisibility(mtBrandView.brandViewData.dividerVisible ? View.VISIBLE : View.GONE);
        }
        // The cast requires the brand icon's layout params to be RelativeLayout.LayoutParams, or
        // it throws ClassCastException; the 20dp margin is converted to pixels for the current
        // density.
        if (hasBgColor()) {
            View brandIcon = mtBrandView.brandIcon;
            if (brandIcon != null) {
                ViewGroup.MarginLayoutParams iconLayoutParams = (RelativeLayout.LayoutParams) brandIcon.getLayoutParams();
                iconLayoutParams.setMargins(TransferUtils.dip2px(mtBrandView.getContext(), 20.0F), 0, 0, 0);
                mtBrandView.brandIcon.setLayoutParams(iconLayoutParams);
            }
        }

        walletPayLayout.addView(mtBrandView);

        // The card gets a white rounded background whose corner radius comes from a dimension
        // resource.
        LinearLayout mBankcardPaymentLayout = new LinearLayout(fragment.getContext());
        mBankcardPaymentLayout.setBackground(
                DrawableUtils.createRoundDrawable(
                        fragment.getContext().getResources().getDimensionPixelOffset(R.dimen.mpay__payment_background_radius),
                        ContextCompat.getColor(fragment.getContext(), R.color.paybase__white)));

        LinearLayout.LayoutParams bankcardlayoutLP = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT

        );
        // With a background color, the card is inset by the area margin on both sides; otherwise
        // it spans the full width.
        if (hasBgColor()) {
            bankcardlayoutLP.setMargins(fragment.getContext().getResources().getDimensionPixelOffset(R.dimen.mpay__payment_area_margin_horizontal), 0,
                    fragment.getContext().getResources().getDimensionPixelOffset(R.dimen.mpay__payment_area_margin_horizontal), 0);
        } else {
            bankcardlayoutLP.setMargins(0, 0, 0, 0);
        }
        mBankcardPaymentLayout.setLayoutParams(bankcardlayoutLP);
        mBankcardPaymentLayout.setOrientation(LinearLayout.VERTICAL);

        View templateUIItemView;
        // Each MTPayment is mapped to a template id string that picks the row view built below;
        // ids not matched by any branch fall through to BasePaymentView.
        MTTemplateUIConverter converter = new MTTemplateUIConverter();
        List<MTPayment> mtPayments = payment.getPaymentList();
        // Alias of payment, passed to the bank card rows so their ad click shows the wallet-level
        // bank list.
        @SuppressWarnings("UnnecessaryLocalVariable")
        final WalletPayment currentWalletPayment = payment;

        if (!CollectionUtils.isEmpty(mtPayments)) {
            for (int j = 0; j < mtPayments.size(); j++) {
                MTPayment mtPayment = mtPayments.get(j);
                TemplateUI templateUI;
                String paymentTemplateId = converter.convert(mtPayment);
                // Value card row: "change bank" opens the selection dialog for this payment's own
                // list page, passing 0 where showSelectBankDialog passes 1. It then notifies
                // innerClick and logs a click, even when there is no list page.
                if (TextUtils.equals(paymentTemplateId, "template_combine_value_card")) {
                    ValueCardPaymentView mtValueCardPaymentView = new ValueCardPaymentView(fragment.getContext());
                    mtValueCardPaymentView.init(mtPayment);
                    mtValueCardPaymentView.setOnClickChangeBankListener(view -> {

                        MtPaymentListPage mtPaymentListPage = mtPayment.getMtPaymentListPage();
                        if (mtPaymentListPage != null) {
                            SelectBankDialogFragment
                                    .newInstance(mtPaymentListPage, PaymentListUtils.getSelectedPayment(mtPaymentListPage), 0)
                                    .showDialog(fragment.getChildFragmentManager());

                        }
                        if (innerClick != null) {
                            innerClick.onChangeCombineBank(view);
                        }
                        AnalyseUtils.logEvent("b_pay_ofgn5eb3_mc", null);
                    });
                    mtValueCardPaymentView.setOnClickListener(view -> {
                        if (clickListener != null) {
                            clickListener.onPaymentClick(mtPayment);
                        }
                    });
                    templateUI = mtValueCardPaymentView;

                } else if (TextUtils.equals(paymentTemplateId, "template_credit_pay")) {
                    // Logs one exposure for the credit row per build, carrying whether it supports
                    // periods.
                    AnalyseUtils.MapBuilder supportCreditPay = new AnalyseUtils.MapBuilder();
                    supportCreditPay.add("is_support_period", mtPayment.isSupportPeriod());
                    AnalyseUtils.logEvent("b_pay_cdj00em9_mv", supportCreditPay.map);
                    CreditPaymentView mtCreditPaymentView = new CreditPaymentView(fragment.getContext());
                    mtCreditPaymentView.setActivity(fragment.getActivity());
                    mtCreditPaymentView.init(mtPayment);
                    // The check state is written into the payment's update agreement before
                    // innerClick is told, so a callback reading the payment sees the new value.
                    mtCreditPaymentView.setOnUpdateChangeListener((button, isChecked) -> {
                        if (mtPayment.getUpdateAgreement() != null) {
                            mtPayment.getUpdateAgreement().setChecked(isChecked);
                        }
                        if (innerClick != null) {
                            innerClick.onUpdateAgreement(mtCreditPaymentView, button, isChecked);
                        }
                    });
                    // period item
                    mtCreditPaymentView.setOnClickPeriodItemListener((adapterView, view, position, id) -> {
                        Installment installment = mtPayment.getInstallment();
                        // Unlike the bank card handler, this one returns without notifying or
                        // logging when there is no installment or its list is empty; otherwise it
                        // selects, refreshes and logs the same way.
                        if (installment == null
                                || CollectionUtils.isEmpty(installment.getPeriodList())) {
                            return;
                        }
                        int isPeriodSelect = -1;
                        Period periodItem = installment.getPeriodList().get(position);
                        if (periodItem != null) {

                            selectPeriod(periodItem, installment.getPeriodList());
                            mtCreditPaymentView.refreshView(mtPayment);
                            isPeriodSelect = 0;
                        }
                        if (innerClick != null) {
                            innerClick.onClickPeriodItem(mtPayment);
                        }
                        AnalyseUtils.MapBuilder periodBuilder = new AnalyseUtils.MapBuilder();
                        periodBuilder.add("choose_period", String.valueOf(isPeriodSelect));
                        periodBuilder.add("pay_type", mtPayment.getPayType());
                        AnalyseUtils.logEvent("b_pay_u5r394f2_mc", periodBuilder.map);
                    });

                    mtCreditPaymentView.setOnClickListener(view -> {
                        if (clickListener != null) {
                            clickListener.onPaymentClick(mtPayment);
                        }
                    });
                    templateUI = mtCreditPaymentView;

                } else if (TextUtils.equals(paymentTemplateId, "template_a_newcard")
                            || TextUtils.equals(paymentTemplateId, "template_b_newcard")) {
                    // Both new-card ids share the bank card row built by buildBankcardView.
                    templateUI = buildBankcardView(fragment, mtPayment, currentWalletPayment);
                } else if (TextUtils.equals(paymentTemplateId, "template_none")) {
                    // No row is added for this id.
                    templateUI = null;
                } else if (TextUtils.equals(paymentTemplateId, "template_d_newcard")) {
                    //template_d_newcard
                    TypeDTitleView mtTemplateDTitle = new TypeDTitleView(fragment.getContext());
                    mtTemplateDTitle.setMtNewCardBean(mtPayment.getMtNewCardBean());
                    mtTemplateDTitle.init(mtPayment);
                    mtTemplateDTitle.setOnClickListener(view -> {
                        if (clickListener != null) {
                            clickListener.onPaymentClick(mtPayment);
                        }
                    });
                    templateUI = mtTemplateDTitle;

                } else if (TextUtils.equals(paymentTemplateId, "template_d_bankSelectedPay")) {
                    //template_d_bankSelectedPay
                    TypeDBankcardView typeDBankcardView = new TypeDBankcardView(fragment.getContext());
                    typeDBankcardView.init(mtPayment);
                    typeDBankcardView.setOnClickListener(view -> {
                        if (clickListener != null) {
                            clickListener.onPaymentClick(mtPayment);
                        }
                    });
                    templateUI = typeDBankcardView;
                } else if (TextUtils.equals(paymentTemplateId, "template_bankcard")) {
                    templateUI = buildBankcardView(fragment, mtPayment, currentWalletPayment);
                } else {
                    BasePaymentView mtBasePaymentView = new BasePaymentView(fragment.getContext());
                    mtBasePaymentView.init(mtPayment);
                    mtBasePaymentView.setOnClickListener(view -> {
                        if (clickListener != null) {
                            clickListener.onPaymentClick(mtPayment);
                        }
                    });
                    templateUI = mtBasePaymentView;
                }
                // A null template or a null view from getView both skip the row, so the card can
                // hold fewer rows than there are payments.
                if (templateUI != null) {
                    templateUIItemView = templateUI.getView();
                } else {
                    templateUIItemView = null;
                }
                if (templateUIItemView != null) {

                    mBankcardPaymentLayout.addView(templateUIItemView);
                }

            }
        }
        // Walks the same payment list again, logging one exposure event per payment after all rows
        // are built; an empty list logs nothing.
        List<MTPayment> kingkongPayments = payment.getPaymentList();
        if (!CollectionUtils.isEmpty(kingkongPayments)) {
            for (MTPayment itemPayment : kingkongPayments) {
                AnalyseUtils.logPageEvent("c_PJmoK", "b_pay_7oqkgkxk_mv",
                        WalletPayAreaAnalyseUtils.buildPaymentParams(itemPayment), AnalyseUtils.EventType.VIEW);
            }
        }

        // The "more payments" entry is added only when its text is non-empty.
        String morePayment = payment.getMorePaymentText();
        if (!TextUtils.isEmpty(morePayment)) {
            // Inflated with a null parent, so the root's XML layout params are dropped and addView
            // applies the vertical card's defaults.
            View moreView = LayoutInflater.from(fragment.getContext()).inflate(R.layout.mpay__payment_more_view, null);
            mBankcardPaymentLayout.addView(moreView);
            Context moreContext = fragment.getContext();
            if (moreView != null && moreContext != null) {
                moreView.setPadding(0, 0, 0, 0);
                // The inner layout gets a 46dp left padding, a 50dp height and a wrapped width;
                // the cast requires its parent to be a LinearLayout.
                LinearLayout moreLayout = moreView.findViewById(R.id.mpay__more_payment_layout);
                moreLayout.setPadding(TransferUtils.dip2px(moreContext, 46.0F), 0, 0, 0);
                LinearLayout.LayoutParams moreLayoutParams = (LinearLayout.LayoutParams) moreLayout.getLayoutParams();
                moreLayoutParams.height = TransferUtils.dip2px(moreContext, 50.0F);
                moreLayoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                moreLayout.setLayoutParams(moreLayoutParams);
            }
            TextView morePaymentText =  moreView.findViewById(R.id.mpay__more_payment);

            morePaymentText.setText(morePayment);
            // The red dot is shown only when the wallet list page has red dot text, and the first
            // click hides it for the life of this view.
            final ImageView redDot = moreView.findViewById(R.id.red_dot);
            if (payment.getWalletPaymentListPage() != null && !TextUtils.isEmpty(payment.getWalletPaymentListPage().getRedDotText())) {
                redDot.setVisibility(View.VISIBLE);
            }
            // One map is shared by the exposure event logged now and the click event logged on
            // each tap.
            HashMap<String, Object> statisticMap = new AnalyseUtils.MapBuilder().add("page_style", "1").add("utm_source", "-999").map;
            MtPaymentStaticsUtils.logEvent("c_PJmoK", "b_pay_645s8qvn_mv", "示例支付切卡页入口曝光", statisticMap, StatisticsUtils.EventType.VIEW, pnStatIdentity);
            // A click hides the red dot, opens the wallet selection dialog, notifies innerClick
            // and logs two click events.
            moreView.setOnClickListener(view -> {
                redDot.setVisibility(View.GONE);
                showSelectBankDialog(fragment, payment);
                if (innerClick != null) {
                    innerClick.onClickAllPayment(view);
                }
                AnalyseUtils.logEvent("b_pay_6vedy2lc_mc", null);
                MtPaymentStaticsUtils.logEvent("c_PJmoK", "b_pay_645s8qvn_mc", "点击示例支付切卡页入口", statisticMap, StatisticsUtils.EventType.CLICK, pnStatIdentity);
            });

        }
        // The combine-deduct switch is appended last, and only when the wallet payment carries
        // that data; its checked changes go only to innerClick.
        if (payment.getBalanceCombineDeduct() != null) {
            BalanceCombineDeductSwitchView mtCombineDeductView = new BalanceCombineDeductSwitchView(mBankcardPaymentLayout.getContext());
            mtCombineDeductView.init(payment.getBalanceCombineDeduct());
            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mBankcardPaymentLayout.addView(mtCombineDeductView, layoutParams1);
            mtCombineDeductView.setOnCheckedListener((button, isChecked) -> {
                if (innerClick != null) {
                    innerClick.onClickDeductSwitch(mtCombineDeductView, button, isChecked);
                }
            });
        }
        // The card is added after the header, so it sits below it in the vertical layout.
        walletPayLayout.addView(mBankcardPaymentLayout);
        return walletPayLayout;
    }
    /**
     * Opens the installment rate dialog with the whole payment as its "installment_data" argument;
     * it returns quietly when the fragment, the payment or the rate is null.
     */
    private void showFeeDialog(Fragment fragment, MTPayment payment) {
        if (payment == null || payment.getInstallmentRate() == null || fragment == null) {
            return;
        }
        int feePaymentType = InstallmentRateDialogFragment.dialogType;
        InstallmentRateDialogFragment rateDialog;
        if (payment.getInstallmentRate() == null) {
            rateDialog = null;
        } else {
            rateDialog = new InstallmentRateDialogFragment();
            Bundle bundle = new Bundle();
            // putSerializable takes a Serializable, so MTPayment must implement it for this to
            // compile.
            bundle.putSerializable("installment_data", payment);
            rateDialog.setArguments(bundle);
        }
        if (rateDialog != null) {
            // Shown through the fragment's child manager, so the dialog is tied to that fragment.
            rateDialog.showDialog(fragment.getChildFragmentManager());
        }
    }

    /**
     * Shows the wallet-level bank selection dialog with the payment that PaymentListUtils reports
     * as selected, passing 1; does nothing when the wallet has no list page. Both arguments must
     * be non-null.
     */
    public final void showSelectBankDialog(Fragment fragment, WalletPayment payment) {
        if (payment.getWalletPaymentListPage() != null) {
            WalletPaymentListPage walletBankList = payment.getWalletPaymentListPage();
            SelectBankDialogFragment
                    .newInstance(walletBankList, PaymentListUtils.getSelectedPayment(walletBankList), 1)
                    .showDialog(fragment.getChildFragmentManager());
        }
    }


    /**
     * Sets the selected flag on the entry that is the same object as currentItem and clears all
     * others. Matching uses ==, so an equal but different instance, or null, leaves every period
     * unselected. A null or empty list is left untouched.
     */
    public final void selectPeriod(Period currentItem, List<Period> periodList) {
        if (CollectionUtils.isEmpty(periodList)) {
            return;
        }

        for (Period period : periodList) {
            if (period == currentItem) {
                period.setSelected(true);
            } else {
                period.setSelected(false);
            }
        }
    }

    /**
     * Receives a row tap together with the MTPayment behind the tapped row.
     */
    public interface OnPaymentClickListener {
        void onPaymentClick(IPaymentData mtPayment);
    }
}
