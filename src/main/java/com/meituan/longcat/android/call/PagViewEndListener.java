/*
 * Concrete end listener whose animation-end callback does nothing.
 */
package com.meituan.longcat.android.call;

import org.libpag.PAGView;

public class PagViewEndListener extends PagViewEndListenerAbs {

    @Override
    public void onAnimationEnd(PAGView pagView) {

    }
}
