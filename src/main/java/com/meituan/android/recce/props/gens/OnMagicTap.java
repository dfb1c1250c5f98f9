/*
 * Describes the magic-tap property: accepting it forwards the view to the visitor's magic-tap
 * callback, with no payload read.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class OnMagicTap implements Property {

    public static final String NAME = "on-magic-tap";
    public static final String LOWER_CASE_NAME = "onMagicTap";
    public static final int INDEX_ID = 198;

    private OnMagicTap() {
    }

    /**
     * @return a new object
     */
    public static Property prop() {
        return new OnMagicTap();
    }

    @Override
    public void accept(View v, BinReader reader, PropVisitor visitor) {
        // Nothing is read from the reader here, so the visitor gets only the view.
        visitor.visitOnMagicTap(v);
    }
}
