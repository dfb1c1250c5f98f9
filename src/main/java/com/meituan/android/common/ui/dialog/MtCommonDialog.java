package com.meituan.android.common.ui.dialog;

import android.app.Dialog;

public class MtCommonDialog extends Dialog
{
    protected MtCommonDialog()
    {
        super(null);
    }

    public static class Builder
    {

    }
}
