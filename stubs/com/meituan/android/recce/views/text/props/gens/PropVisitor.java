// Stands in for Recce's generated prop visitor of text views: the props only they have.
package com.meituan.android.recce.views.text.props.gens;

public interface PropVisitor<T> {
    void visitAdjustsFontSizeToFit(T view, boolean value);

    void visitAllowFontScaling(T view, boolean value);

    void visitFontVariant(T view, int value);

    void visitMaxFontSizeMultiplier(T view, float value);

    void visitSelectable(T view, boolean value);

    void visitTextShadowOffset(T view, double[] value);
}
