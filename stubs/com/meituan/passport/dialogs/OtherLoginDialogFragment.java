// Stand-in for the passport SDK's "other login methods" sheet: the list of its host (BottomListDialogFragment.Callback); a picked type goes to the host's listener.
package com.meituan.passport.dialogs;

import android.view.View;

public class OtherLoginDialogFragment extends BottomListDialogFragment {
    /** A login type picked in the sheet: closes it and hands the type (as the view's tag) to the host. */
    public void onLoginTypeClick(String type) {
        closeDialog();
        Callback callback = getCallback();
        if (callback != null && callback.getOnClickListener() != null && getContext() != null) {
            View view = new View(getContext());
            view.setTag(type);
            callback.getOnClickListener().onClick(view);
        }
    }
}
