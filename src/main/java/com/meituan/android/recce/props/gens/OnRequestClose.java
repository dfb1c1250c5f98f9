/*
 * Describes the request-close property: on accept the view goes to the visitor's request-close
 * callback, and the reader is not read.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class OnRequestClose implements Property {

    public static final String NAME = "on-request-close";
    public static final String LOWER_CASE_NAME = "onRequestClose";
    public static final int INDEX_ID = 163;

    private OnRequestClose() {
    }

    /**
     * @return a new object
     */
    public static Property prop() {
        return new OnRequestClose();
    }

    @Override
    public void accept(View v, BinReader reader, PropVisitor visitor) {
        // No value follows this property in the reader, since none is taken before the visitor
        // call.
        visitor.visitOnRequestClose(v);
    }
}
