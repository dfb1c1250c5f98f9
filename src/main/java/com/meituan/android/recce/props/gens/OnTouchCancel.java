/*
 * Describes the touch-cancel property: accepting it forwards the view to the visitor's
 * touch-cancel callback without reading from the reader.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class OnTouchCancel implements Property {

    public static final String NAME = "on-touch-cancel";
    public static final String LOWER_CASE_NAME = "onTouchCancel";
    public static final int INDEX_ID = 157;

    private OnTouchCancel() {
    }

    /**
     * @return a new object
     */
    public static Property prop() {
        return new OnTouchCancel();
    }

    @Override
    public void accept(View v, BinReader reader, PropVisitor visitor) {
        // Because no value is read, the visitor call carries only the view.
        visitor.visitOnTouchCancel(v);
    }
}
