/*
 * Builds a vertical dialog body in code. addMessage and addButton each create a TextView and
 * return the layout so calls can be chained. The message is inserted at index 0, so it stays above
 * all buttons whatever the call order, while buttons stack in the order they are added. The button
 * text color is resolved once, from a theme attribute, in the constructor.
 */
package com.meituan.passport.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RestrictTo;
import androidx.annotation.StringRes;

import com.meituan.passport.R;
import com.meituan.passport.utils.Utils;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class VerticalButtonDialog extends LinearLayout {
    /**
     * The color given to every button added afterwards, taken from passportCommonTextColor when
     * the view is constructed.
     */
    public int textColor;

    public VerticalButtonDialog(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        textColor = Utils.getColorFromAttr(getContext(), R.attr.passportCommonTextColor);
    }

    /**
     * Resolves txtRes to a string and appends a full-width, right-aligned 14sp label whose height
     * and right padding come from dimension resources. onClickListener runs when the label is
     * tapped.
     */
    public final VerticalButtonDialog addButton(@StringRes final int txtRes, final View.OnClickListener onClickListener) {
        final String label = getContext().getResources().getString(txtRes);
        TextView btn = new TextView(getContext());
        btn.setText(label);
        btn.setTextColor(textColor);
        btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        btn.setGravity(Gravity.RIGHT);
        btn.setPadding(0, 0, getResources().getDimensionPixelOffset(R.dimen.passport_dialog_button_right_padding), 0);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.passport_dialog_button_height));
        btn.setLayoutParams(layoutParams);
        btn.setOnClickListener(onClickListener);
        addView(btn);
        return this;
    }

    public final VerticalButtonDialog addMessage(final String message) {
        TextView content = new TextView(getContext());
        content.setText(message);
        content.setTextColor(getResources().getColor(R.color.passport_black2));
        content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        content.setPadding(getResources().getDimensionPixelOffset(R.dimen.passport_dialog_left_right_padding),
                getResources().getDimensionPixelOffset(R.dimen.passport_dialog_message_top_padding),
                getResources().getDimensionPixelOffset(R.dimen.passport_dialog_left_right_padding),
                getResources().getDimensionPixelOffset(R.dimen.passport_dialog_message_bottom_padding));
        content.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Index 0 places the message before any buttons already added, and calling addMessage
        // twice puts the newer message on top.
        addView(content, 0);
        return this;
    }
}
