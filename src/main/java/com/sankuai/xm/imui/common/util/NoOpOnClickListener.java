/*
 * Supplies a dialog click listener whose onClick deliberately does nothing.
 */
package com.sankuai.xm.imui.common.util;

import android.content.DialogInterface;

class NoOpOnClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
