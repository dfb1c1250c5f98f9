/*
 * Decodes a padding value from the binary prop stream and passes it to the visitor's padding
 * handler for the given view.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;
import com.meituan.android.recce.props.YGValueData;

public class Padding implements Property {
    public static final String NAME       = "padding";
    public static final String LOWER_CASE_NAME = "padding";
    public static final int INDEX_ID      = 37;

    @Override
    public void accept(View view, BinReader br, PropVisitor visitor) {
        // The type byte comes before the float in the stream, so swapping these two reads would
        // decode the wrong bytes.
        byte valueType = br.getByte();
        float value = br.getFloat();
        visitor.visitPadding(view, new YGValueData(value, valueType));
    }

    private Padding() {}

    public static Property prop() {
        return new Padding();
    }
}
