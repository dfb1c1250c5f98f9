package com.meituan.android.common.ui.dialog;

import android.view.View;
import android.widget.AdapterView;

class MtCommonDialog$Builder$1 implements AdapterView.OnItemClickListener
{
    public final void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        throw null;
    }
}
