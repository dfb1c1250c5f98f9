/*
 * A checkbox that calls ViewUtils.initTheme after the superclass constructor in both constructors,
 * so theme setup runs whether the view is built in code or inflated from XML.
 */
package com.meituan.android.paycommon.lib.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.meituan.android.paycommon.lib.utils.ViewUtils;

public class ThemeRelatedCheckBox extends AppCompatCheckBox {

    public ThemeRelatedCheckBox(Context context) {
        super(context);
        ViewUtils.initTheme();
    }

    public ThemeRelatedCheckBox(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        ViewUtils.initTheme();
    }
}
