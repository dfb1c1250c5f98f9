/*
 * Reads one float from the binary prop stream and passes it to the visitor's self-define-number
 * handler for the view.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class SelfDefineNumber implements Property {
    public static final String NAME       = "self-define-number";
    public static final String LOWER_CASE_NAME = "selfDefineNumber";
    public static final int INDEX_ID      = 145;

    private SelfDefineNumber() {}

    public static Property prop() {
        return new SelfDefineNumber();
    }

    @Override
    public void accept(View view, BinReader br, PropVisitor visitor) {
        // Only the float is consumed here, so the reader is left at whatever value follows it.
        visitor.visitSelfDefineNumber(view, br.getFloat());
    }
}
