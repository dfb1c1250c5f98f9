/*
 * A dialog title text view that checks its last measured line after measuring. If that line is
 * ellipsized, it switches to at most two lines, takes the text size from the theme's
 * textAppearanceMedium (falling back to TextAppearance.Medium) and measures again.
 */
package com.meituan.roodesign.widgets.dialog.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Layout;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.RestrictTo;
import androidx.appcompat.widget.AppCompatTextView;

import com.meituan.roodesign.R;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class DialogTitle extends AppCompatTextView {
    public DialogTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DialogTitle(Context context) {
        super(context);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Layout layout = getLayout();
        if (layout != null) {
            int lineCount = layout.getLineCount();
            // lineCount > 0 keeps getEllipsisCount off an empty layout; the changes stay on the
            // view, so later measures start from two lines and the new size.
            if (lineCount > 0 && layout.getEllipsisCount(lineCount - 1) > 0) {
                setSingleLine(false);
                setMaxLines(2);
                TypedArray a = getContext().obtainStyledAttributes(null, R.styleable.TextAppearance, android.R.attr.textAppearanceMedium, android.R.style.TextAppearance_Medium);
                int textSize = a.getDimensionPixelSize(R.styleable.TextAppearance_android_textSize, 0);
                // A size of 0 means the appearance gave none, and the current size is kept.
                if (textSize != 0) {
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) textSize);
                }
                a.recycle();
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }
}
