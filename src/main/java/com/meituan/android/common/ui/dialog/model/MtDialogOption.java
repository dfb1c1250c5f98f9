/*
 * Holds a single checked flag, which starts false by Java default.
 */
package com.meituan.android.common.ui.dialog.model;

public class MtDialogOption
{
    public boolean checked;
}
