/*
 * Extends TextView with its own stored text size and line spacing behind separate accessors, an
 * onDraw that returns early on blank text, and a nested text watcher.
 */
package com.meituan.android.widget;

import android.graphics.Canvas;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

public class WellChineseFormattedTextView extends TextView {
    public float myTextSize;
    public float myLineSpacing;

    protected WellChineseFormattedTextView() {
        super(null);
    }

    public void setMYTextSize(float size) {
        this.myTextSize = size;
        throw null;
    }

    public float getMYTextSize() {
        return myTextSize;
    }

    public float getMYmLineSpacing() {
        return myLineSpacing;
    }

    public void setMYmLineSpacing(float mLineSpacing) {
        this.myLineSpacing = mLineSpacing;
    }

    @Override
    public final void drawableStateChanged() {
        super.drawableStateChanged();

        // Looks up the color for the current drawable state, with 0 as the fallback when no state
        // matches; the result is not kept.
        getTextColors().getColorForState(getDrawableState(), 0);
        throw null;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        String text = getText().toString();
        // Empty text and text made only of whitespace both return before any drawing.
        if (text.length() == 0) {
            return;
        }

        if (text.trim().equals("")) {
            return;
        }

    }

    /**
     * Implements all three TextWatcher callbacks; the before-change and during-change callbacks
     * have empty bodies.
     */
    static class TextChangeWatcher implements TextWatcher {
         @Override
         public final void onTextChanged(CharSequence s, int start, int before, int count) {
         }

         @Override
         public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
         }

         @Override
         public final void afterTextChanged(Editable editable) {
             throw null;
         }
     }
}
