// Stand-in for the passport SDK's text button: a text view whose click runs a ClickAction.
package com.meituan.passport.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.meituan.passport.clickaction.ClickAction;

public class TextButton extends AppCompatTextView {
    public TextButton(Context context) {
        super(context);
    }

    public TextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setClickAction(ClickAction action) {
        setOnClickListener(action == null ? null : action::onClick);
    }
}
