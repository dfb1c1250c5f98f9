// Stand-in for a MachPro page context (the MachPro JS VM is not rebuilt here): the Android context and the page's bundle.
package com.sankuai.waimai.machpro.instance;

import android.content.Context;

import com.sankuai.waimai.mach.manager.cache.MPBundle;

public class MPContext {
    public Context context;
    public MPBundle bundle;

    public MPContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public MPBundle getBundle() {
        return bundle;
    }
}
