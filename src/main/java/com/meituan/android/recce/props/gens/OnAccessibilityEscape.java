/*
 * Describes the accessibility-escape property: accepting it calls the visitor's escape callback
 * with the view and reads no data.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class OnAccessibilityEscape implements Property {

    public static final String NAME = "on-accessibility-escape";
    public static final String LOWER_CASE_NAME = "onAccessibilityEscape";
    public static final int INDEX_ID = 199;

    /**
     * Because the constructor is private, prop() is the only way to create an instance, and each
     * call returns a new object.
     */
    private OnAccessibilityEscape() {
    }

    /**
     * @return a new object
     */
    public static Property prop() {
        return new OnAccessibilityEscape();
    }

    @Override
    public void accept(View v, BinReader reader, PropVisitor visitor) {
        // Nothing is taken from the reader here, so no value accompanies this property.
        visitor.visitOnAccessibilityEscape(v);
    }
}
