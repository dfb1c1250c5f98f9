/*
 * Styles the container of a wallet payment entry. bindPayment first applies the default look: a
 * white rounded rectangle with standard side margins and no padding. It then switches to a
 * marketing look when the payment's extra map carries a non-empty "bg_color". A color string that
 * fails to parse is logged, and the default background is kept.
 */
package com.meituan.android.pay.desk.payment.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.LinearLayout;

import androidx.annotation.DimenRes;
import androidx.core.content.ContextCompat;

import com.meituan.android.pay.desk.R;
import com.meituan.android.pay.desk.payment.bean.standarddesk.WalletPayment;
import com.meituan.android.paybase.common.analyse.cat.CatUtils;
import com.meituan.android.paybase.utils.DrawableUtils;

import java.util.HashMap;

public class MTPaymentBackgroundView extends LinearLayout {

    public MTPaymentBackgroundView(Context context) {
        super(context);
    }

    public final void bindPayment(WalletPayment walletPayment) {
        //先根据非标样式适配下
        setHorizontalMargin(R.dimen.mpay__payment_background_horizontal_padding);
        setPadding(0, 0, 0, 0);
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundCompat(getDefaultBackground());
        //处理营销逻辑
        HashMap<String, Object> extraMap = walletPayment.getExtraMap();
        if (extraMap == null) {
            return;
        }
        // A missing key and an empty value both leave the default style in place.
        if (extraMap.get("bg_color") == null || TextUtils.isEmpty(String.valueOf(extraMap.get("bg_color")))) {
            return;
        }
        String marketingBgColor = String.valueOf(extraMap.get("bg_color"));
        try {
            // Color.parseColor runs before any setter. For "#FF6600" the marketing background,
            // margins and bottom padding are all applied. An unparsable string throws before any
            // of them, so the margins and padding keep their default values.
            setBackgroundCompat(DrawableUtils.createRoundRectDrawable(getRadius(), Color.parseColor(marketingBgColor)));
            setHorizontalMargin(R.dimen.mpay__payment_background_marketing_horizontal_padding);
            setPadding(0, 0, 0, getDimenPixelOffset(R.dimen.mpay__payment_background_marketing_bottom_padding));
        } catch (Exception e) {
            CatUtils.logError("MTPaymentBackgroundView", "背景颜色数据解析异常: " + marketingBgColor);
            setBackgroundCompat(getDefaultBackground());
        }

    }

    /**
     * 设置左右的Margin
     */
    private void setHorizontalMargin(@DimenRes int dimenRes) {
        // getLayoutParams returns null before params are assigned, and null also fails this check,
        // so in that case the margins are not touched.
        if (getLayoutParams() instanceof MarginLayoutParams) {
            MarginLayoutParams layoutParams = (MarginLayoutParams) getLayoutParams();
            layoutParams.leftMargin = getDimenPixelOffset(dimenRes);
            layoutParams.rightMargin = getDimenPixelOffset(dimenRes);
            // Setting the params back makes the view request a layout pass with the new margins.
            setLayoutParams(layoutParams);
        }
    }

    /**
     * 获取默认的背景
     */
    private Drawable getDefaultBackground() {
        return DrawableUtils.createRoundRectDrawable(getRadius(), ContextCompat.getColor(getContext(), R.color.paybase__white));
    }

    private int getRadius() {
        // getDimensionPixelOffset truncates the dimension to whole pixels.
        return getResources().getDimensionPixelOffset(R.dimen.mpay__payment_background_radius);
    }

    private void setBackgroundCompat(Drawable drawable) {
        setBackground(drawable);

    }

    public final int getDimenPixelOffset(@DimenRes int id) {
        return getResources().getDimensionPixelOffset(id);
    }
}
