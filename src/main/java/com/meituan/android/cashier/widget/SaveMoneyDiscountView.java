/*
 * LinearLayout that shows a save-money card's brand, hint and discount amount for a payment.
 * bindPaymentData must run first: it inflates the layout into this view and resolves the three
 * TextViews that updateDiscount writes to. Without it those fields are null and updateDiscount
 * fails. Clicks on the discount text go to the OnClickDiscountDetail stored through
 * setOnClickDiscountDetail. The callback is read at click time, so it may be set before or after
 * binding.
 */
package com.meituan.android.cashier.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.meituan.android.cashier.R;
import com.meituan.android.pay.common.payment.bean.FloatingLayer;
import com.meituan.android.pay.common.payment.data.IPaymentData;
import com.meituan.android.pay.common.promotion.bean.CombineLabel;
import com.meituan.android.pay.common.promotion.utils.CombineDiscountUtils;
import com.meituan.android.pay.desk.payment.discount.DiscountCashierUtils;
import com.meituan.android.pay.desk.payment.view.DiscountView;
import com.meituan.android.paybase.utils.CashAmountArithUtils;
import com.meituan.android.paybase.utils.Strings;

import java.util.List;

/**
 * 省钱卡优惠显示View
 *
 */
public class SaveMoneyDiscountView extends LinearLayout {
    /**
     * Assigned only in bindPaymentData from the inflated layout.
     */
    public TextView brandText;
    public TextView hintText;
    public TextView discountText;
    public IPaymentData paymentData;
    /**
     * May be null; a click then does nothing.
     */
    public DiscountView.OnClickDiscountDetail onClickDiscountDetail;

    public SaveMoneyDiscountView(Context context) {
        super(context);
    }

    /**
     * Each call inflates the layout again with this view as parent. Initial brand and hint text
     * come from the floating layer. When there is no floating layer, both keep the layout's
     * defaults.
     */
    public final void bindPaymentData(IPaymentData paymentData) {
        this.paymentData = paymentData;
        final View root = LayoutInflater.from(getContext())
                .inflate(R.layout.cashier__save_money_discount_detail, this);
        brandText = root.findViewById(R.id.cashier__save_money_brand);
        hintText = root.findViewById(R.id.cashier__save_money_hint);
        discountText = root.findViewById(R.id.cashier__save_money_discount);
        discountText.setOnClickListener(v -> {
            if (onClickDiscountDetail != null) {
                onClickDiscountDetail.onClick();
            }
        });
        FloatingLayer floatingLayer = DiscountCashierUtils.getFloatingLayer(this.paymentData);
        if (floatingLayer != null) {
            brandText.setText(floatingLayer.getBrand());
            hintText.setText(floatingLayer.getHint());
        }

        DiscountCashierUtils.getDiscountText(this.paymentData);
    }

    public final void updateDiscount(IPaymentData paymentData, float discountAmount) {
        Context context = getContext();
        // Returns without touching any view when there is no context.
        if (context == null) {
            return;
        }
        List<CombineLabel> combineLabel = DiscountCashierUtils.getCombineLabels(paymentData);
        String discountAmountDesc = Strings.formatAmount(discountAmount);
        DiscountCashierUtils.getDiscountText(paymentData);
        // Builds a minus sign, then the money-prefix string, then Strings.formatAmount of the
        // amount, and starts it in the normal notice color.
        discountText.setText(new StringBuilder("-")
                .append(context.getString(R.string.mpay__money_prefix))
                .append(discountAmountDesc).toString());
        discountText.setTextColor(ContextCompat.getColor(context, R.color.paybase__notice_text3));

        // 当前优惠类型下优惠金额为0时，展示未满足的文案
        int discountType = CombineDiscountUtils.getDiscountType(combineLabel);
        // The gray case depends on the type from the combine labels. Type 2 requires a combined
        // discount of exactly 0.0. Type 1 requires a discount money that compares equal to 0. Type
        // 3 requires both. For example, a type 3 label with a 0.0 discount but 5 in money stays
        // normal, and any other type is never gray.
        boolean needShowGray = (discountType == 2 &&
                CombineDiscountUtils.getCombineDiscount(combineLabel) == 0.0) ||
                (discountType == 1 &&
                        CashAmountArithUtils.compare(CombineDiscountUtils.getDiscountMoney(combineLabel), Integer.valueOf("0"))
                                == 0) ||
                (discountType == 3 &&
                        CombineDiscountUtils.getCombineDiscount(combineLabel) == 0.0 &&
                        CashAmountArithUtils.compare(CombineDiscountUtils.getDiscountMoney(combineLabel), Integer.valueOf("0"))
                                == 0);
        // The gray state replaces the amount text and color set above, so the order of these two
        // steps matters.
        if (needShowGray) {
            String text = context.getString(R.string.mpay__uncheck_discount_promo_text);
            discountText.setTextColor(ContextCompat.getColor(context, R.color.paybase__hint_text_color));
            discountText.setText(text);
        }

        FloatingLayer floatingLayer = DiscountCashierUtils.getFloatingLayer(paymentData);
        // Unlike bindPaymentData, this hides the hint row entirely when the layer or its hint is
        // missing, rather than leaving old text.
        if (floatingLayer == null || TextUtils.isEmpty(floatingLayer.getHint())) {
            hintText.setVisibility(GONE);
        } else {
            hintText.setText(floatingLayer.getHint());
            hintText.setVisibility(VISIBLE);
        }

        // A missing layer or an empty brand falls back to the uncheck-discount brand string, so
        // the brand row always shows text.
        String brandLabel = (floatingLayer == null || TextUtils.isEmpty(floatingLayer.getBrand())) ?
                context.getString(R.string.mpay__uncheck_discount_brand) : floatingLayer.getBrand();

        brandText.setText(brandLabel);
    }

    public void setOnClickDiscountDetail(DiscountView.OnClickDiscountDetail onClickDiscountDetail) {
        this.onClickDiscountDetail = onClickDiscountDetail;
    }
}
