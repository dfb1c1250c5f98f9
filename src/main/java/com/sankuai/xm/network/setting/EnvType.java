/*
 * The three environments that HostManager maps to settings and to short names.
 */
package com.sankuai.xm.network.setting;

public enum EnvType {
    /**
     * 生产环境
     */
    ENV_RELEASE,
    /**
     * 预发布环境
     */
    ENV_STAGING,
    /**
     * 测试环境
     */
    ENV_TEST
}
