/*
 * Shows, dismisses and returns a progress dialog; show and dismiss return a boolean.
 */
package com.sankuai.waimai.foundation.core.base.activity;

import android.app.Dialog;

public interface DialogController {
    boolean showProcessDialog();
    boolean dismissProcessDialog();
    Dialog getProcessDialog();
}
