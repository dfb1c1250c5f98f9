// Stand-in for the passport SDK's click action of a login screen control.
package com.meituan.passport.clickaction;

import android.view.View;

public interface ClickAction {
    void onClick(View view);
}
