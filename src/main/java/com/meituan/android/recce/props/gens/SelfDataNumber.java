/*
 * Reads one float from the binary prop stream and passes it to the visitor's self-data-number
 * handler for the view.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class SelfDataNumber implements Property {
    public static final String NAME       = "self-data-number";
    public static final String LOWER_CASE_NAME = "selfDataNumber";
    public static final int INDEX_ID      = 147;

    private SelfDataNumber() {}

    public static Property prop() {
        return new SelfDataNumber();
    }

    @Override
    public void accept(View view, BinReader br, PropVisitor visitor) {
        // The float is forwarded unchanged, so range checks, if any, belong to the visitor.
        visitor.visitSelfDataNumber(view, br.getFloat());
    }
}
