/*
 * Reads one boolean from the binary prop stream and passes it to the visitor's self-data-bool
 * handler for the view.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class SelfDataBool implements Property {
    public static final String NAME       = "self-data-bool";
    public static final String LOWER_CASE_NAME = "selfDataBool";
    public static final int INDEX_ID      = 137;

    /**
     * The constructor is private, so prop() is the sole factory and returns a new instance each
     * call.
     */
    private SelfDataBool() {}

    public static Property prop() {
        return new SelfDataBool();
    }

    @Override
    public void accept(View view, BinReader br, PropVisitor visitor) {
        visitor.visitSelfDataBool(view, br.getBool());
    }
}
