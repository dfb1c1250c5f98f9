/*
 * Describes the layout property: on accept it calls the visitor's layout callback with just the
 * view, and the reader goes unused.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class OnLayout implements Property {

    public static final String NAME = "on-layout";
    public static final String LOWER_CASE_NAME = "onLayout";
    public static final int INDEX_ID = 180;

    /**
     * The private constructor leaves prop() as the only factory, and each call returns a new
     * instance.
     */
    private OnLayout() {
    }

    /**
     * @return a new object
     */
    public static Property prop() {
        return new OnLayout();
    }

    @Override
    public void accept(View v, BinReader reader, PropVisitor visitor) {
        visitor.visitOnLayout(v);
    }
}
