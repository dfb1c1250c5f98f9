/*
 * A text view that shows an amount as a currency prefix followed by a two-decimal number, with the
 * prefix drawn at its own size. The view manager sets start, target, delay and duration on it,
 * then animates the "number" property from start to target. Each animation step calls setNumber,
 * which re-renders the text.
 */
package com.meituan.android.recce.pay.view.autochangetext;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;

import com.meituan.android.recce.pay.R;
import com.meituan.android.recce.utils.PixelUtil;
import com.meituan.android.recce.views.text.RecceFontManager;
import com.meituan.android.recce.views.text.RecceTextView;

import java.math.BigDecimal;

public class AutoChangeNumberView extends RecceTextView {

    public BigDecimal targetValue;
    public BigDecimal startValue;
    public float delay;
    public float duration = 450;
    public String fontFamily;
    public int fontStyle;
    public float number;
    public OnAnimationEnd listener;
    public ObjectAnimator animator;
    public String moneyPrefix;

    public AutoChangeNumberView(Context context) {
        super(context);
        // The prefix comes from a string resource; setTargetNumber uses its length as the end of
        // the size span.
        moneyPrefix = getContext().getString(R.string.recce_paymentchannel__money_prefix);
    }

    /**
     * Returns null when there is no context or no asset manager; the view manager then keeps the
     * current typeface.
     */
    @Override
    public Typeface getTypeface() {
        Typeface typeface;
        if (this.getContext() != null && this.getContext().getAssets() != null) {
            typeface = RecceFontManager.getInstance().getTypeface(this.fontFamily, this.fontStyle, this.getContext().getAssets());
        } else {
            typeface = null;
        }

        return typeface;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    /**
     * Any parsing failure, including a null string, sets duration to 0 instead of throwing.
     */
    public void setDuration(String durationText) {
        float parsed;
        try {
            parsed = Float.parseFloat(durationText);
        } catch (Exception e) {
            parsed = 0.0F;
        }

        this.duration = parsed;
    }

    public void setFontFamily(String mFontFamily) {
        this.fontFamily = mFontFamily;
    }

    public void setFontStyle(int mFontStyle) {
        this.fontStyle = mFontStyle;
    }

    /**
     * Called by the animator for each step of the "number" property; every call re-renders the
     * text. For example, 5 shows as the prefix followed by "5.00".
     */
    public void setNumber(float number) {
        this.number = number;
        this.setTargetNumber(new BigDecimal(number));
    }

    public void setStart(float start) {
        this.startValue = new BigDecimal(start);
    }

    public void setTarget(float target) {
        this.targetValue = new BigDecimal(target);
    }

    /**
     * Formats the value to two decimal places after the prefix, and sizes only the prefix
     * characters at 22sp converted to pixels.
     */
    public void setTargetNumber(BigDecimal value) {
        String text = moneyPrefix + value.setScale(2, 4);
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new AbsoluteSizeSpan((int) PixelUtil.spToPx(22.0F, Float.NaN)), 0, moneyPrefix.length(), 34);
        this.setText(spannable);
    }

    public void setListener(OnAnimationEnd listener) {
        this.listener = listener;
    }

    public String getFontFamily() {
        return fontFamily;
    }

    public int getFontStyle() {
        return fontStyle;
    }

    public float getNumber() {
        return number;
    }

    /**
     * Unlike setDuration(String), an unparseable string here throws NumberFormatException from the
     * BigDecimal constructor.
     */
    public void setStart(String start) {
        this.startValue = new BigDecimal(start);
    }

    public void setTarget(String target) {
        this.targetValue = new BigDecimal(target);
    }

    public interface OnAnimationEnd {
        void onAnimationEnd();
    }
}
