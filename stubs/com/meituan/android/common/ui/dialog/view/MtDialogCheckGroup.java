// Stands in for the common UI dialog's check group: the listener it reports a changed choice to.
package com.meituan.android.common.ui.dialog.view;

import android.view.View;
import android.widget.AdapterView;

public final class MtDialogCheckGroup {
    private MtDialogCheckGroup() {
    }

    public interface OnChangeListener {
        void onChange(AdapterView<?> parent, View view, int position);
    }
}
