/*
 * Describes the animation-start property: on accept, the view is handed to the visitor's
 * animation-start callback, and the reader is not read.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class OnAnimationStart implements Property {

    public static final String NAME = "on-animation-start";
    public static final String LOWER_CASE_NAME = "onAnimationStart";
    public static final int INDEX_ID = 201;

    /**
     * Instances come only from prop(), which builds a new object on every call.
     */
    private OnAnimationStart() {
    }

    /**
     * @return a new object
     */
    public static Property prop() {
        return new OnAnimationStart();
    }

    @Override
    public void accept(View v, BinReader reader, PropVisitor visitor) {
        visitor.visitOnAnimationStart(v);
    }
}
