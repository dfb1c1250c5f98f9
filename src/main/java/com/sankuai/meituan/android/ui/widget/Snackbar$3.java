package com.sankuai.meituan.android.ui.widget;

import android.view.View;

class Snackbar$3 implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        throw null;
    }
}
