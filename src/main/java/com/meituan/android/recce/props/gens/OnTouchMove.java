/*
 * Describes the touch-move property: accepting it passes the view to the visitor's touch-move
 * callback, and the reader is not read.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class OnTouchMove implements Property {

    public static final String NAME = "on-touch-move";
    public static final String LOWER_CASE_NAME = "onTouchMove";
    public static final int INDEX_ID = 156;

    private OnTouchMove() {
    }

    /**
     * @return a new object
     */
    public static Property prop() {
        return new OnTouchMove();
    }

    @Override
    public void accept(View v, BinReader reader, PropVisitor visitor) {
        // Nothing is taken from the reader, so the visitor gets just the view.
        visitor.visitOnTouchMove(v);
    }
}
