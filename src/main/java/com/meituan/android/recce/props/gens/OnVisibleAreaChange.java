/*
 * Describes the visible-area-change property: on accept it reads one string from the reader and
 * passes it, with the view, to the visitor's callback.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class OnVisibleAreaChange implements Property {

    public static final String NAME = "on-visible-area-change";
    public static final String LOWER_CASE_NAME = "onVisibleAreaChange";
    public static final int INDEX_ID = 207;

    private OnVisibleAreaChange() {
    }

    /**
     * @return a new object
     */
    public static Property prop() {
        return new OnVisibleAreaChange();
    }

    @Override
    public void accept(View v, BinReader reader, PropVisitor visitor) {
        // The string must be read before the visitor is called, since it is the argument the
        // visitor receives.
        String propString = reader.getString();
        // The string goes to the visitor as read, without any check or parsing here.
        visitor.visitOnVisibleAreaChange(v, propString);
    }
}
