/*
 * Describes the click property: accepting it passes the view to the visitor's click callback and
 * reads no value from the reader.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class OnClick implements Property {

    public static final String NAME = "on-click";
    public static final String LOWER_CASE_NAME = "onClick";
    public static final int INDEX_ID = 152;

    private OnClick() {
    }

    /**
     * @return a new object
     */
    public static Property prop() {
        return new OnClick();
    }

    @Override
    public void accept(View v, BinReader reader, PropVisitor visitor) {
        // Unlike properties that carry a value, this one leaves the reader untouched.
        visitor.visitOnClick(v);
    }
}
