// Stand-in for Titans' container context (web container engine).
package com.sankuai.titans.protocol.context;

import android.app.Activity;


import com.sankuai.titans.protocol.utils.OnWebEventListener;

public interface ITitansContainerContext {
    ITitansContext getTitansContext();

    Activity getActivity();

    void registerWebEventListener(OnWebEventListener listener);
}
