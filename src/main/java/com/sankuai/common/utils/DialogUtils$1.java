package com.sankuai.common.utils;

import android.content.DialogInterface;

final class DialogUtils$1 implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        throw null;
    }
}
