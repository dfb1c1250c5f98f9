// Stand-in for the EH web component's extension core: the component context an activity hosts. No EH container runs here, so no activity has one.
package com.sankuai.eh.component.web.plugins.core;

import android.app.Activity;

import com.sankuai.eh.component.web.module.EHCmpContext;

public class EHExtension {
    public static EHCmpContext getCmpContext(Activity activity) {
        return null;
    }
}
