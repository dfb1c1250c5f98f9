/*
 * Describes the accessibility-action property: accepting it forwards only the target view to the
 * visitor's matching callback, because the property carries no value.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class OnAccessibilityAction implements Property {

    public static final String NAME = "on-accessibility-action";
    public static final String LOWER_CASE_NAME = "onAccessibilityAction";
    public static final int INDEX_ID = 206;

    private OnAccessibilityAction() {
    }

    /**
     * @return a new object
     */
    public static Property prop() {
        return new OnAccessibilityAction();
    }

    @Override
    public void accept(View v, BinReader reader, PropVisitor visitor) {
        // The reader is passed in but never read, so only the view reaches the visitor.
        visitor.visitOnAccessibilityAction(v);
    }
}
