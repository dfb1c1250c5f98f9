/*
 * Describes the opacity property: on accept it reads one float from the reader and hands it, with
 * the view, to the visitor's opacity callback.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class Opacity implements Property {

    public static final String NAME = "opacity";
    public static final String LOWER_CASE_NAME = "opacity";
    public static final int INDEX_ID = 87;

    private Opacity() {
    }

    /**
     * @return a new object
     */
    public static Property prop() {
        return new Opacity();
    }

    @Override
    public void accept(View v, BinReader reader, PropVisitor visitor) {
        // The float is read first because it is the value the visitor applies.
        float propFloat = reader.getFloat();
        // The float is passed on unchanged, with no range check here.
        visitor.visitOpacity(v, propFloat);
    }
}
