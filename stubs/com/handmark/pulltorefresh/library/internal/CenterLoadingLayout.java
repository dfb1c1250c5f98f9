// Stand-in for the pull-to-refresh library's centred loading layout, the in-list twin of the header.
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.content.res.TypedArray;

public class CenterLoadingLayout extends LoadingView {
    public CenterLoadingLayout(Context context, TypedArray attrs) {
        super(context);
    }
}
