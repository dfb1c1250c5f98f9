package com.meituan.msi.pip;

import android.view.View;

class PipManager$3 implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        throw null;
    }
}
