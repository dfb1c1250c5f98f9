package com.sankuai.waimai.machpro.container;

import android.view.View;

/**
 * Click listener that keeps its MPActivityDelegate in delegate.
 */
class MPActivityDelegate$3 implements View.OnClickListener {
    public MPActivityDelegate delegate;

    @Override
    public final void onClick(View v) {
        throw null;
    }
}
