// Stands in for Recce's span of font style, weight and family, on React Native's span.
package com.meituan.android.recce.views.text;

import android.content.res.AssetManager;

import com.facebook.react.views.text.CustomStyleSpan;

public class RecceCustomStyleSpan extends CustomStyleSpan {
    public RecceCustomStyleSpan(int fontStyle, int fontWeight, String fontFeatureSettings, String fontFamily,
                                AssetManager assetManager) {
        super(fontStyle, fontWeight, fontFeatureSettings, fontFamily, assetManager);
    }
}
