// Stand-in for MachPro's modal component: only its dialog, which shows a given content view.
package com.sankuai.waimai.machpro.component.modal;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

public class MPModalComponent {
    public static class MPDialog extends Dialog {
        public MPDialog(Context context, int themeResId, View content) {
            super(context, themeResId);
            setContentView(content);
        }
    }
}
