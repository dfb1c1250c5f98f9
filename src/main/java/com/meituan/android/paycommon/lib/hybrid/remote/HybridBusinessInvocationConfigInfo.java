/*
 * Gson-bound settings for one business's hybrid container: which container to use, a load timeout
 * and a reload timeout, filled from JSON keys container, load_timeout and reload_timeout, with
 * getters only, so values come solely from deserialization.
 */
package com.meituan.android.paycommon.lib.hybrid.remote;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Description 类的实现描述：Hybrid业务化容器调用化配置数据类
 */
public class HybridBusinessInvocationConfigInfo implements Serializable {

    @SerializedName("container")
    private String container; // 用于指定接入的容器。
    @SerializedName("load_timeout")
    private long loadTimeout; // 用于指定加载超时时间。
    @SerializedName("reload_timeout")
    private long reloadTimeout; // 用于指定重新加载超时时间。

    public final String getContainer() {
        return this.container;
    }

    public final long getLoadTimeout() {
        return this.loadTimeout;
    }

    public final long getReloadTimeout() {
        return this.reloadTimeout;
    }
}
