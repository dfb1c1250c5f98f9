// Stand-in for Titans' plugin face (web container engine).
package com.sankuai.titans.protocol.lifecycle;

import android.app.Activity;
import android.view.View;


import com.sankuai.titans.protocol.context.ITitansContext;

public interface ITitansPlugin {
    IWebPageLifeCycle getWebPageLifeCycle();

    IContainerLifeCycle getContainerLifeCycle();

    View getDebugItem(Activity activity);

    void onTitansReady(ITitansContext titansContext);
}
