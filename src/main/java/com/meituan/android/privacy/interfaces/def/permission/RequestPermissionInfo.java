/*
 * Mutable holder for one queued permission request: a caller tag, the permission and group names,
 * and the callback that ActivityScopeRequests hands to callCallback when the system result
 * arrives.
 */
package com.meituan.android.privacy.interfaces.def.permission;

import com.meituan.android.privacy.interfaces.IPermissionCallback;

public class RequestPermissionInfo {
    /**
     * 业务自身tag，本身是动态传入的预留字段，不表示任何业务
     */
    public String tag;
    /**
     * 具体请求的权限名字
     */
    public String permission;
    /**
     * 具体请求的权限所属组名字
     */
    public String group;

    /**
     * 回调
     */
    public IPermissionCallback callback;

    public RequestPermissionInfo(
            String tag,
            String permission,
            String group,
            IPermissionCallback callback) {
        this.group = group;
        this.tag = tag;
        this.permission = permission;
        this.callback = callback;
    }
}
