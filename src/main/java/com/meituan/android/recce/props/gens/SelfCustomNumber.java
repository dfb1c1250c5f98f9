/*
 * Reads one float from the binary prop stream and passes it to the visitor's self-custom-number
 * handler for the view.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class SelfCustomNumber implements Property {
    public static final String NAME       = "self-custom-number";
    public static final String LOWER_CASE_NAME = "selfCustomNumber";
    public static final int INDEX_ID      = 144;

    private SelfCustomNumber() {}

    public static Property prop() {
        return new SelfCustomNumber();
    }

    @Override
    public void accept(View view, BinReader br, PropVisitor visitor) {
        // The float is read here and forwarded unchanged, so any conversion or validation is up to
        // the visitor.
        visitor.visitSelfCustomNumber(view, br.getFloat());
    }
}
