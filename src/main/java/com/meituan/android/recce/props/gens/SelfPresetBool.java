/*
 * Reads one boolean from the binary prop stream and passes it to the visitor's self-preset-bool
 * handler for the view.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class SelfPresetBool implements Property {
    public static final String NAME       = "self-preset-bool";
    public static final String LOWER_CASE_NAME = "selfPresetBool";
    public static final int INDEX_ID      = 132;

    /**
     * The constructor is private, so prop() is the sole factory and yields a fresh instance each
     * time.
     */
    private SelfPresetBool() {}

    public static Property prop() {
        return new SelfPresetBool();
    }

    @Override
    public void accept(View view, BinReader br, PropVisitor visitor) {
        visitor.visitSelfPresetBool(view, br.getBool());
    }
}
