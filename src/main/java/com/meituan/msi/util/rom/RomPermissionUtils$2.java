/*
 * Dialog click listener whose onClick receives the dialog and the index of the pressed button.
 */
package com.meituan.msi.util.rom;

import android.content.DialogInterface;

class RomPermissionUtils$2 implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        throw null;
    }
}
