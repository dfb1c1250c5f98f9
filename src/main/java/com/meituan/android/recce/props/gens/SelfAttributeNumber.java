/*
 * Reads one float from the binary prop stream and passes it to the visitor's self-attribute-number
 * handler for the given view.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class SelfAttributeNumber implements Property {
    public static final String NAME       = "self-attribute-number";
    public static final String LOWER_CASE_NAME = "selfAttributeNumber";
    public static final int INDEX_ID      = 148;

    /**
     * Only prop() creates instances, and it returns a fresh one on every call.
     */
    private SelfAttributeNumber() {}

    public static Property prop() {
        return new SelfAttributeNumber();
    }

    @Override
    public void accept(View view, BinReader br, PropVisitor visitor) {
        visitor.visitSelfAttributeNumber(view, br.getFloat());
    }
}
