/*
 * Reads one boolean from the binary prop stream and hands it to the visitor's self-common-bool
 * handler for the view.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class SelfCommonBool implements Property {
    public static final String NAME       = "self-common-bool";
    public static final String LOWER_CASE_NAME = "selfCommonBool";
    public static final int INDEX_ID      = 133;

    /**
     * The constructor is private, so prop() is the sole factory and yields a new instance each
     * time.
     */
    private SelfCommonBool() {}

    public static Property prop() {
        return new SelfCommonBool();
    }

    @Override
    public void accept(View view, BinReader br, PropVisitor visitor) {
        visitor.visitSelfCommonBool(view, br.getBool());
    }
}
