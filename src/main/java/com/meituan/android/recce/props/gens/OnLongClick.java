/*
 * Describes the long-click property: accepting it hands the view to the visitor's long-click
 * callback without reading any value.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class OnLongClick implements Property {

    public static final String NAME = "on-long-click";
    public static final String LOWER_CASE_NAME = "onLongClick";
    public static final int INDEX_ID = 153;

    private OnLongClick() {
    }

    /**
     * @return a new object
     */
    public static Property prop() {
        return new OnLongClick();
    }

    @Override
    public void accept(View v, BinReader reader, PropVisitor visitor) {
        // The reader is ignored, so the visitor receives only the view for this property.
        visitor.visitOnLongClick(v);
    }
}
