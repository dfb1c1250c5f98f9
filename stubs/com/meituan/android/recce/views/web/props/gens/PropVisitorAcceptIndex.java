// Stands in for Recce's generated prop table of web views: index 0 url (a string), 1 onError, 2 onLoadEnd (no payload).
package com.meituan.android.recce.views.web.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;

public class PropVisitorAcceptIndex {
    @SuppressWarnings("unchecked")
    public static boolean accept(int index, View view, BinReader reader, PropVisitor visitor) {
        switch (index) {
            case 0:
                visitor.visitUrl(view, reader.getString());
                return true;
            case 1:
                visitor.visitOnError(view);
                return true;
            case 2:
                visitor.visitOnLoadEnd(view);
                return true;
            default:
                return false;
        }
    }
}
