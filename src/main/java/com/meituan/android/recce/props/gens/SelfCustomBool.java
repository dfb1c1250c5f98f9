/*
 * Reads one boolean from the binary prop stream and hands it to the visitor's self-custom-bool
 * handler for the view.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class SelfCustomBool implements Property {
    public static final String NAME       = "self-custom-bool";
    public static final String LOWER_CASE_NAME = "selfCustomBool";
    public static final int INDEX_ID      = 134;

    /**
     * The constructor is private, so instances exist only through prop(), one new object per call.
     */
    private SelfCustomBool() {}

    public static Property prop() {
        return new SelfCustomBool();
    }

    @Override
    public void accept(View view, BinReader br, PropVisitor visitor) {
        visitor.visitSelfCustomBool(view, br.getBool());
    }
}
