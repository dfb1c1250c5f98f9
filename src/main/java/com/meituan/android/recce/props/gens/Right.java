/*
 * Decodes a right offset from the binary prop stream and passes it to the visitor's right handler
 * for the given view.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;
import com.meituan.android.recce.props.YGValueData;

public class Right implements Property {
    public static final String NAME       = "right";
    public static final String LOWER_CASE_NAME = "right";
    public static final int INDEX_ID      = 46;

    @Override
    public void accept(View view, BinReader br, PropVisitor visitor) {
        // The type byte precedes the float, so this read order must match the stream layout or
        // every later value is misread.
        byte valueType = br.getByte();
        float value = br.getFloat();
        visitor.visitRight(view, new YGValueData(value, valueType));
    }

    private Right() {}

    public static Property prop() {
        return new Right();
    }
}
