package com.meituan.msi.pip;

import android.view.View;

class PipViewWrapper$1 implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        int state = PipViewWrapper.INITIAL_STATE;
        throw null;
    }
}
