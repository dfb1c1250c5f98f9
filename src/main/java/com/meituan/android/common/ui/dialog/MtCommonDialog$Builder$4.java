package com.meituan.android.common.ui.dialog;

import android.view.View;

class MtCommonDialog$Builder$4 implements android.view.View.OnClickListener
{
    public final void onClick(View view)
    {
        throw null;
    }
}
