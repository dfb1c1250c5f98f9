/*
 * Title-bar click listener: action 0 finishes the compat's activity ("close"), and any other
 * action calls compat.handleBackPressed() ("back").
 */
package com.meituan.android.neohybrid.neo.plugin;

import android.view.View;

import com.meituan.android.neohybrid.core.NeoCompat;
import com.meituan.android.neohybrid.util.NeoLogUtils;

import java.util.List;

public final class TitleBarButtonListener implements View.OnClickListener {

    public final int action;
    public final NeoCompat compat;

    public TitleBarButtonListener(NeoCompat compat, int action) {
        this.action = action;
        this.compat = compat;
    }


    @Override
    public final void onClick(View v) {
        switch (action) {
            // Placing default first does not change matching: only 0 goes to the close branch, and
            // every other value, including the 1 that UIPlugin uses for "back", lands here.
            default:
                NeoCompat compat = this.compat;
                List<String> actions = UIPlugin.buttonIds;
                NeoLogUtils.printLog("UIPlugin.buttonClick.exec_action=back");
                compat.handleBackPressed();
                break;
            case 0:
                NeoCompat c = this.compat;
                List<String> as = UIPlugin.buttonIds;
                NeoLogUtils.printLog("UIPlugin.buttonClick.exec_action=close");
                // getActivity() is dereferenced directly, so the compat must still have an
                // activity when the button is clicked.
                c.getActivity().finish();
                break;
        }
    }
}
