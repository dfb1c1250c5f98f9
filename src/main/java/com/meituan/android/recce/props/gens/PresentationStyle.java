/*
 * Decodes a presentation style from the binary prop stream as a signed LEB128 integer and passes
 * it to the visitor, while the int constants index into CaseNames to give readable names.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class PresentationStyle implements Property {
    public static final String NAME = "presentation-style";
    public static final String LOWER_CASE_NAME = "presentationStyle";

    public static final int INDEX_ID        = 162;

    public static final int FullScreen      = 0;
    public static final int PageSheet       = 1;
    public static final int FormSheet       = 2;
    public static final int OverFullScreen  = 3;

    public static final String[] CaseNames = {
        "fullScreen",
        "pageSheet",
        "formSheet",
        "overFullScreen",
    };
    /**
     * Maps a style code to its name by array position, so 3 gives "overFullScreen", and codes at
     * or past the array length, such as 4, give null.
     */
    public static  String caseName(int type) {
        return type < CaseNames.length
                ? CaseNames[type]
                : null;
    }

    private PresentationStyle() {}

    public static Property prop() {
        return new PresentationStyle();
    }

    @Override
    public void accept(View view, BinReader br, PropVisitor visitor) {
        visitor.visitPresentationStyle(view, br.getIntSignedLeb128());
    }
}
