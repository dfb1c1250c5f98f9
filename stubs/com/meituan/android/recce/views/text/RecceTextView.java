// Stands in for Recce's text view: shows the spanned text of a text update, with line count, ellipsizing, vertical gravity and the tag of the run under a touch.
package com.meituan.android.recce.views.text;

import android.content.Context;
import android.text.Layout;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

public class RecceTextView extends AppCompatTextView {
    private int numberOfLines = Integer.MAX_VALUE;
    private TextUtils.TruncateAt ellipsizeLocation = TextUtils.TruncateAt.END;
    private boolean adjustFontSizeToFit;

    public RecceTextView(Context context) {
        super(context);
    }

    public void setText(RecceTextUpdate update) {
        setPadding((int) Math.floor(update.paddingLeft), (int) Math.floor(update.paddingTop),
                (int) Math.floor(update.paddingRight), (int) Math.floor(update.paddingBottom));
        setText(update.getText());
    }

    public void setNumberOfLines(int numberOfLines) {
        this.numberOfLines = numberOfLines == 0 ? Integer.MAX_VALUE : numberOfLines;
        setMaxLines(this.numberOfLines);
    }

    public void setEllipsizeLocation(TextUtils.TruncateAt ellipsizeLocation) {
        this.ellipsizeLocation = ellipsizeLocation;
    }

    public void setAdjustFontSizeToFit(boolean adjustFontSizeToFit) {
        this.adjustFontSizeToFit = adjustFontSizeToFit;
    }

    public void setGravityVertical(int gravityVertical) {
        if (gravityVertical == 0) {
            gravityVertical = Gravity.TOP;
        }
        setGravity((getGravity() & ~Gravity.VERTICAL_GRAVITY_MASK) | gravityVertical);
    }

    /** Applies the line count and ellipsizing after a batch of prop updates. */
    public void updateView() {
        setEllipsize(numberOfLines == Integer.MAX_VALUE || adjustFontSizeToFit ? null : ellipsizeLocation);
    }

    /** The tag of the clickable run under the point, else this view's own id. */
    public int recceTagForTouch(float x, float y) {
        CharSequence text = getText();
        Layout layout = getLayout();
        int target = getId();
        if (!(text instanceof Spanned) || layout == null) {
            return target;
        }
        int line = layout.getLineForVertical((int) y - getTotalPaddingTop());
        float lineX = x - getTotalPaddingLeft();
        if (lineX < layout.getLineLeft(line) || lineX > layout.getLineRight(line)) {
            return target;
        }
        int offset = layout.getOffsetForHorizontal(line, lineX);
        RecceClickTagSpan[] spans = ((Spanned) text).getSpans(offset, offset, RecceClickTagSpan.class);
        int shortest = Integer.MAX_VALUE;
        for (RecceClickTagSpan span : spans) {
            int length = ((Spanned) text).getSpanEnd(span) - ((Spanned) text).getSpanStart(span);
            if (length < shortest) {
                shortest = length;
                target = span.tag;
            }
        }
        return target;
    }
}
