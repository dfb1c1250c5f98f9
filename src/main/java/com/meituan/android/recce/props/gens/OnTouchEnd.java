/*
 * Describes the touch-end property: on accept the view alone is handed to the visitor's touch-end
 * callback, with no value read.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class OnTouchEnd implements Property {

    public static final String NAME = "on-touch-end";
    public static final String LOWER_CASE_NAME = "onTouchEnd";
    public static final int INDEX_ID = 155;

    /**
     * Objects are built only through prop(), and every call yields a new one.
     */
    private OnTouchEnd() {
    }

    /**
     * @return a new object
     */
    public static Property prop() {
        return new OnTouchEnd();
    }

    @Override
    public void accept(View v, BinReader reader, PropVisitor visitor) {
        visitor.visitOnTouchEnd(v);
    }
}
