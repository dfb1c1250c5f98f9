/*
 * Describes the dismiss property: accepting it forwards the view alone to the visitor's dismiss
 * callback, with no data read.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class OnDismiss implements Property {

    public static final String NAME = "on-dismiss";
    public static final String LOWER_CASE_NAME = "onDismiss";
    public static final int INDEX_ID = 165;

    private OnDismiss() {
    }

    /**
     * @return a new object
     */
    public static Property prop() {
        return new OnDismiss();
    }

    @Override
    public void accept(View v, BinReader reader, PropVisitor visitor) {
        // No value is taken from the reader before the visitor is called.
        visitor.visitOnDismiss(v);
    }
}
