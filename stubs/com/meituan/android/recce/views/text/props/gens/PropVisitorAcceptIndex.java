// Stands in for Recce's generated prop table of text views: their own props by index, in name order (visitAdjustsFontSizeToFit ... visitTextShadowOffset).
package com.meituan.android.recce.views.text.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;

public class PropVisitorAcceptIndex {
    @SuppressWarnings("unchecked")
    public static boolean accept(int index, View view, BinReader reader, PropVisitor visitor) {
        switch (index) {
            case 0:
                visitor.visitAdjustsFontSizeToFit(view, reader.getBool());
                return true;
            case 1:
                visitor.visitAllowFontScaling(view, reader.getBool());
                return true;
            case 2:
                visitor.visitFontVariant(view, reader.getInt());
                return true;
            case 3:
                visitor.visitMaxFontSizeMultiplier(view, reader.getFloat());
                return true;
            case 4:
                visitor.visitSelectable(view, reader.getBool());
                return true;
            case 5:
                visitor.visitTextShadowOffset(view, reader.getVecDouble());
                return true;
            default:
                return false;
        }
    }
}
