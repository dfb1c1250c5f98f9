/*
 * Base for routers that carry a fixed string id and, when registered, put themselves into the
 * static registry of RouterManagerOld under that id, where they can later be found again by id.
 */
package com.meituan.android.payrouter.router;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.payrouter.RouterActivityProxy;

public abstract class BaseRouter implements RouterObserver {

    /**
     * Final, so the id never changes after construction; it is both the registry key and the key
     * subclasses use for callbacks and saved state.
     */
    @SerializedName("routerUniqueId")
    private final String routerUniqueId;


    public BaseRouter(String routerUniqueId) {
        this.routerUniqueId = routerUniqueId;
    }

    public final String getRouterUniqueId() {
        return routerUniqueId;
    }

    /**
     * 将当前路由注册到全局路由表中
     *
     * @param activityProxy 关联 Activity 的工具类
     * @param routerData    路由数据
     */
    public void register(RouterActivityProxy activityProxy, RouterData routerData) {
        //routerUniqueId 为 null 或者空字符串时不注册
        if (!TextUtils.isEmpty(routerUniqueId)) {
            RouterManagerOld.routerRegistry.put(routerUniqueId, this);
        }
    }
}
