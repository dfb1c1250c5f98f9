// Stands in for Recce's inline image span of text, on React Native's span (which also updates a text view's image spans).
package com.meituan.android.recce.views.text;

public abstract class TextInlineImageSpan extends com.facebook.react.views.text.TextInlineImageSpan {
}
