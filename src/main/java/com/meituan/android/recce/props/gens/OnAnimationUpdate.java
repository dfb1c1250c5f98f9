/*
 * Describes the animation-update property: accepting it calls the visitor's update callback with
 * the view only, because no value is read.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class OnAnimationUpdate implements Property {

    public static final String NAME = "on-animation-update";
    public static final String LOWER_CASE_NAME = "onAnimationUpdate";
    public static final int INDEX_ID = 202;

    private OnAnimationUpdate() {
    }

    /**
     * @return a new object
     */
    public static Property prop() {
        return new OnAnimationUpdate();
    }

    @Override
    public void accept(View v, BinReader reader, PropVisitor visitor) {
        // The visitor is called without reading the reader, so only the view is passed on.
        visitor.visitOnAnimationUpdate(v);
    }
}
