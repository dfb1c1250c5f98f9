// Stand-in for MachPro's modal component: a container shown in a dialog.
package com.sankuai.waimai.machpro.component.modal;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.sankuai.waimai.machpro.component.view.MPContainerComponent;
import com.sankuai.waimai.machpro.instance.MPContext;

public class MPModalComponent extends MPContainerComponent<View> {
    public MPModalComponent(MPContext context) {
        super(context);
    }

    public static class MPDialog extends Dialog {
        public MPDialog(Context context, int themeResId, View content) {
            super(context, themeResId);
            setContentView(content);
        }
    }
}
