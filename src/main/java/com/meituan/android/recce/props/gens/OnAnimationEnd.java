/*
 * Describes the animation-end property: accepting it forwards the view to the visitor's
 * animation-end callback, with no value attached.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class OnAnimationEnd implements Property {

    public static final String NAME = "on-animation-end";
    public static final String LOWER_CASE_NAME = "onAnimationEnd";
    public static final int INDEX_ID = 203;

    private OnAnimationEnd() {
    }

    /**
     * @return a new object
     */
    public static Property prop() {
        return new OnAnimationEnd();
    }

    @Override
    public void accept(View v, BinReader reader, PropVisitor visitor) {
        // The reader argument is unused, so this property takes nothing from the reader.
        visitor.visitOnAnimationEnd(v);
    }
}
