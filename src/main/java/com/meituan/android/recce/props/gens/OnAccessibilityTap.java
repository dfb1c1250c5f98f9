/*
 * Describes the accessibility-tap property: when accepted, the view alone goes to the visitor's
 * tap callback, with nothing read from the reader.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class OnAccessibilityTap implements Property {

    public static final String NAME = "on-accessibility-tap";
    public static final String LOWER_CASE_NAME = "onAccessibilityTap";
    public static final int INDEX_ID = 200;

    private OnAccessibilityTap() {
    }

    /**
     * @return a new object
     */
    public static Property prop() {
        return new OnAccessibilityTap();
    }

    @Override
    public void accept(View v, BinReader reader, PropVisitor visitor) {
        // The visitor gets the view and nothing else, because no payload is read before this call.
        visitor.visitOnAccessibilityTap(v);
    }
}
