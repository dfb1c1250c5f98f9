/*
 * Reads one boolean from the binary prop stream and passes it to the visitor as the view's
 * scroll-enabled setting.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class ScrollEnabled implements Property {
    public static final String NAME       = "scroll-enabled";
    public static final String LOWER_CASE_NAME = "scrollEnabled";
    public static final int INDEX_ID      = 110;

    /**
     * The constructor is private, so instances come only from prop(), which returns a new one on
     * each call.
     */
    private ScrollEnabled() {}

    public static Property prop() {
        return new ScrollEnabled();
    }

    @Override
    public void accept(View view, BinReader br, PropVisitor visitor) {
        visitor.visitScrollEnabled(view, br.getBool());
    }
}
