/*
 * Groups a package-private DialogInterface.OnClickListener implementation under a public outer
 * class.
 */
package com.sankuai.common.utils;

import android.content.DialogInterface;

/**
 * Declares no members beside its nested class.
 */
public class DialogUtilsWithReturnDialog {


    static final class DialogClickListener implements DialogInterface.OnClickListener {

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            throw null;
        }
    }
}
