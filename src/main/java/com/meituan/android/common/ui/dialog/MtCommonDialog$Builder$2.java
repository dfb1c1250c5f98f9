package com.meituan.android.common.ui.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.meituan.android.common.ui.dialog.view.MtDialogCheckGroup;

/**
 * Check-group changes arrive here and are not acted on.
 */
class MtCommonDialog$Builder$2 implements MtDialogCheckGroup.OnChangeListener
{
    public final void onChange(AdapterView<?> adapterview, View view, int i)
    {
    }
}
