package com.meituan.android.common.ui.dialog.model;

import java.util.ArrayList;

/**
 * Holds a raw option list with multiple and enabled flags; enabled starts true, while multiple
 * starts false.
 */
public class MtDialogOptionWrapper
{
    public ArrayList options = new ArrayList();
    public boolean multiple;
    public boolean enabled;
    
    {
        enabled = true;
    }

    public final MtDialogOption getOption(int index)
    {
        // Elements are cast to MtDialogOption, and a bad index throws IndexOutOfBoundsException.
        return (MtDialogOption)options.get(index);
    }
}
