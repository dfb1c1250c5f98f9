package com.meituan.msi.pip;

import android.view.View;

class PipManager$2 implements View.OnClickListener {

    public PipManager$2() {
    }

    @Override
    public final void onClick(View view) {
    }
}
