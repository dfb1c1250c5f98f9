// Stand-in for a MachPro page context (the MachPro JS VM is not rebuilt here): the Android context and the page's bundle.
package com.sankuai.waimai.machpro.instance;

import android.content.Context;

import com.sankuai.waimai.mach.manager.cache.MPBundle;

public class MPContext {
    public Context context;
    public MPBundle bundle;
    public MPInstance instance;
    public boolean flexibleWidth;
    public boolean flexibleHeight;
    public boolean redPacketPage;
    public final java.util.List<Object> createdComponents = new java.util.ArrayList<>();

    public MPContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public MPBundle getBundle() {
        return bundle;
    }

    public MPInstance getInstance() {
        return instance;
    }

    public boolean isFlexibleWidth() {
        return flexibleWidth;
    }

    public boolean isFlexibleHeight() {
        return flexibleHeight;
    }

    public boolean isRedPacketPage() {
        return redPacketPage;
    }
}
