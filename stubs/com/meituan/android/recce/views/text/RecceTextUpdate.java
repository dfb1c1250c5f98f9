// Stands in for Recce's text update: the spanned text a text view is to show, its padding and alignment.
package com.meituan.android.recce.views.text;

import android.text.Spannable;

public class RecceTextUpdate {
    private final Spannable text;
    private final boolean containsImages;
    public final float paddingLeft;
    public final float paddingTop;
    public final float paddingRight;
    public final float paddingBottom;
    public final int textAlign;
    public int selectionStart = -1;
    public int selectionEnd = -1;

    public RecceTextUpdate(Spannable text, boolean containsImages, float paddingLeft, float paddingTop,
                           float paddingRight, float paddingBottom, int textAlign) {
        this.text = text;
        this.containsImages = containsImages;
        this.paddingLeft = paddingLeft;
        this.paddingTop = paddingTop;
        this.paddingRight = paddingRight;
        this.paddingBottom = paddingBottom;
        this.textAlign = textAlign;
    }

    public Spannable getText() {
        return text;
    }

    public boolean containsImages() {
        return containsImages;
    }

    public float getPaddingLeft() {
        return paddingLeft;
    }

    public float getPaddingTop() {
        return paddingTop;
    }

    public float getPaddingRight() {
        return paddingRight;
    }

    public float getPaddingBottom() {
        return paddingBottom;
    }

    public int getSelectionStart() {
        return selectionStart;
    }

    public int getSelectionEnd() {
        return selectionEnd;
    }
}
