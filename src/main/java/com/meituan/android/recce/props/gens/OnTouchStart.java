/*
 * Describes the touch-start property: accepting it forwards the view to the visitor's touch-start
 * callback, with no data read.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class OnTouchStart implements Property {

    public static final String NAME = "on-touch-start";
    public static final String LOWER_CASE_NAME = "onTouchStart";
    public static final int INDEX_ID = 154;

    private OnTouchStart() {
    }

    /**
     * @return a new object
     */
    public static Property prop() {
        return new OnTouchStart();
    }

    @Override
    public void accept(View v, BinReader reader, PropVisitor visitor) {
        // The reader argument goes unused here, so no value is passed to the visitor.
        visitor.visitOnTouchStart(v);
    }
}
