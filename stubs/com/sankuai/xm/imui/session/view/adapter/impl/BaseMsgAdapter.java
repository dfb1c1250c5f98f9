// Stands in for the IM UI kit's base of the per-message-type adapters: the application context they read resources from.
package com.sankuai.xm.imui.session.view.adapter.impl;

import android.content.Context;

import com.sankuai.xm.base.lifecycle.LifecycleService;

public class BaseMsgAdapter {
    public Context context = LifecycleService.getInstance().getContext();
}
