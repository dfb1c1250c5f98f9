/*
 * Builds the content of a credit promotion banner from a CreditBannerInfo: a styled title line
 * whose layout depends on the style type, a button background image loaded from a URL, and the
 * button text. The title is assembled by appending pieces from createStyledText, which sets size,
 * color, weight and baseline shift on each piece, with BaselineShiftSpan supplying the shift. With
 * null info the view inflates nothing and stays empty.
 */
package com.meituan.android.hybridcashier.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.MetricAffectingSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.android.cashier.hybridwrapper.R;
import com.meituan.android.hybridcashier.view.bean.CreditBannerInfo;
import com.meituan.android.paybase.utils.TransferUtils;
import com.meituan.android.paycommon.lib.config.MTPayConfig;

public class CreditBannerStyleView extends RelativeLayout {
    public CreditBannerInfo bannerInfo;

    public CreditBannerStyleView(Context context, CreditBannerInfo info) {
        super(context);

        this.bannerInfo = info;
        if (this.bannerInfo != null) {
            LayoutInflater.from(context).inflate(R.layout.hybrid_cashier_credit_banner_style_view, this, true);
            TextView titleView = (TextView) this.findViewById(R.id.tv_banner_title);
            RelativeLayout.LayoutParams titleViewLp = (RelativeLayout.LayoutParams) (titleView.getLayoutParams());
            SpannableStringBuilder spannedString = new SpannableStringBuilder();
            // Promotion style uses a 24dp top margin and a single run of text: the title, then the
            // discount in red at the same 16dp size. For example, amount 5 gives the suffix
            // "立减5元".
            if ("top_single_float_promotion_style".equals(this.bannerInfo.getStyleType())) {
                titleViewLp.topMargin = TransferUtils.dip2px(context, 24.0F);
                spannedString.append(createStyledText(this.bannerInfo.getTitle(), 16, "#191919", Typeface.NORMAL, 0));
                spannedString.append(createStyledText("立减" + this.bannerInfo.getDiscountAmount() + "元", 16, "#FF2D19", Typeface.NORMAL, 0));
            } else {
                // Every other style puts the amount first in large bold red, then its unit, then a
                // gap, then the title. The save-discount style prefixes a minus, so amount 5 shows
                // as "-5".
                titleViewLp.topMargin = TransferUtils.dip2px(context, 16.0F);
                String mainAmount = "top_single_float_save_discount_style".equals(this.bannerInfo.getStyleType()) ?
                        "-" + this.bannerInfo.getDiscountAmount() : this.bannerInfo.getDiscountAmount();
                // The trailing 3 offsets the large amount's baseline by 3 pixels relative to the
                // smaller text that follows it.
                spannedString.append(createStyledText(mainAmount, 24, "#FF2D19", Typeface.BOLD, 3));
                spannedString.append(createStyledText("元", 12, "#FF2D19", Typeface.BOLD, 0));
                //placeholder
                {
                    // A one-character string carrying a fully transparent drawable, 15dp wide and
                    // 1px tall, makes a fixed-width gap that does not depend on font metrics.
                    SpannableString placeHolder = new SpannableString(" ");
                    ColorDrawable colorDrawable = new ColorDrawable(0x00FFFFFF);
                    colorDrawable.setBounds(0, 0, TransferUtils.dip2px(context, 15), 1);
                    ImageSpan imageSpan = new ImageSpan(colorDrawable, ImageSpan.ALIGN_BASELINE);
                    placeHolder.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannedString.append(placeHolder);
                }
                spannedString.append(createStyledText(this.bannerInfo.getTitle(), 14, "#191919", Typeface.NORMAL, 0));
            }
            titleView.setLayoutParams(titleViewLp);
            titleView.setText(spannedString);

            ImageView buttonBg = (ImageView) this.findViewById(R.id.iv_banner_button_bg);
            // The button background is fetched through the image loader of MTPayConfig's provider.
            MTPayConfig.getProvider().getImageLoader().load(this.bannerInfo.getButtonBackgroundUrl()).into(buttonBg);
            TextView bottomTextView = (TextView) this.findViewById(R.id.tv_banner_button);
            bottomTextView.setText(this.bannerInfo.getButtonText());
        }
    }

    /**
     * Returns an empty SpannableString for null or empty text, so callers can append the result
     * without checks. Each span covers the whole text. A size of 0, a null or empty color,
     * Typeface.NORMAL or a shift of 0 leaves that attribute unset. Sizes are in dp because
     * AbsoluteSizeSpan gets dip true, and the color must be a string that Color.parseColor
     * accepts.
     */
    public final SpannableString createStyledText(String text, int textSize, String textColor, int textStyle, int baseLineShift) {
        if (TextUtils.isEmpty(text)) {
            return new SpannableString("");
        }

        int length = text.length();
        SpannableString ss = new SpannableString(text);

        if (textSize != 0) {
            ss.setSpan(new AbsoluteSizeSpan(textSize, true), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (!TextUtils.isEmpty(textColor)) {
            ss.setSpan(new ForegroundColorSpan(Color.parseColor(textColor)), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (textStyle != Typeface.NORMAL) {
            ss.setSpan(new StyleSpan(textStyle), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (baseLineShift != 0) {
            ss.setSpan(new BaselineShiftSpan(baseLineShift), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    /**
     * Adds a fixed pixel offset to the paint's baselineShift; applying it in both draw and measure
     * state keeps the measured line metrics in step with where the glyphs are drawn.
     */
    public static class BaselineShiftSpan extends MetricAffectingSpan {
        public final int shift;

        public BaselineShiftSpan(int shift) {
            this.shift = shift;
        }

        @Override
        public final void updateDrawState(TextPaint tp) {
            tp.baselineShift += this.shift;
        }

        @Override
        public final void updateMeasureState(TextPaint textPaint) {
            textPaint.baselineShift += this.shift;
        }
    }
}
