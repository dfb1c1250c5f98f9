/*
 * Describes the show property: accepting it calls the visitor's show callback with the view alone
 * and reads no data.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class OnShow implements Property {

    public static final String NAME = "on-show";
    public static final String LOWER_CASE_NAME = "onShow";
    public static final int INDEX_ID = 164;

    private OnShow() {
    }

    /**
     * @return a new object
     */
    public static Property prop() {
        return new OnShow();
    }

    @Override
    public void accept(View v, BinReader reader, PropVisitor visitor) {
        // The reader parameter is unused, so the view is the only thing passed on.
        visitor.visitOnShow(v);
    }
}
