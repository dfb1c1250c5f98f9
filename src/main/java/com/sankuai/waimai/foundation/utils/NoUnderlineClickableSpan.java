/*
 * A ClickableSpan whose click does nothing and whose text draws in transparent colour with no
 * underline.
 */
package com.sankuai.waimai.foundation.utils;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 去掉了下划线的ClickableSpan
 */
final class NoUnderlineClickableSpan extends ClickableSpan {
    @Override
    public final void onClick(View view) {
    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        // The default link styling runs first, so the two settings below override its colour and
        // underline.
        super.updateDrawState(ds);
        ds.setColor(Color.TRANSPARENT);
        ds.setUnderlineText(false);
    }
}
