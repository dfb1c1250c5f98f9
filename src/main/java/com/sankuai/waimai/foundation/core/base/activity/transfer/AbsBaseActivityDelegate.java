/*
 * Combines the permission, runnable posting, service error, action bar, dialog, toast and
 * lifecycle contracts into one abstract type, so a single delegate object can answer for all of
 * them. It is package-private, so only classes in this package can extend it directly.
 */
package com.sankuai.waimai.foundation.core.base.activity.transfer;

import com.sankuai.waimai.foundation.core.base.activity.ActionbarController;
import com.sankuai.waimai.foundation.core.base.activity.DialogController;
import com.sankuai.waimai.foundation.core.base.activity.ToastController;
import com.sankuai.waimai.foundation.core.base.activity.WeakHandlerInterface;
import com.sankuai.waimai.foundation.core.base.activity.transfer.lifecycle.LifecycleObserver;
import com.sankuai.waimai.foundation.core.base.net.ServiceErrorObserver;
import com.sankuai.waimai.foundation.core.base.permission.PermissionContract;

abstract class AbsBaseActivityDelegate implements
        PermissionContract,
        WeakHandlerInterface,
        ServiceErrorObserver,
        ActionbarController,
        DialogController,
        ToastController,
        LifecycleObserver {

    public AbsBaseActivityDelegate() {
    }

}
