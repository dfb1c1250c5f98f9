/*
 * Handles show and dismiss actions for a loading indicator, picks the implementation through the
 * service loader by view type, and keeps the one currently in use in a field.
 */
package com.meituan.android.neohybrid.feature.helper;

import android.content.Context;

import com.meituan.android.neohybrid.protocol.helper.NeoHelper;
import com.meituan.android.neohybrid.protocol.view.LoadingDialog;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.List;

public class LoadingHelperImpl implements NeoHelper {

    public LoadingDialog dialog;

    @Override
    public final void execute(String action, Object... args) {
        switch (action) {
            case "show": {
                // For show, args must hold a Context, a view type key and the message in that
                // order; the casts fail on other types.
                Context context = (Context) args[0];
                String viewType = (String) args[1];
                String message = (String) args[2];
                List<LoadingDialog> dialogs = ServiceLoader.getServiceInstances(LoadingDialog.class, viewType, null);
                if (dialogs != null && !dialogs.isEmpty()) {
                    // The previous dialog is dismissed before it is replaced, so at most one stays
                    // on screen; if no implementation is found, the old one is left as it is.
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    dialog = dialogs.get(0);
                    dialog.create(context);
                    dialog.show(message);
                }
                break;
            }
            case "dismiss": {
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
            }

        }
    }
}
