/*
 * Response carrying the host app's version, base library version and language, plus an _mt block
 * with package name, container version, host id and two config maps.
 */
package com.meituan.msi.api.systeminfo;

import com.meituan.msi.annotations.MsiSupport;

import java.util.Map;

@MsiSupport
public class AppBaseInfoResponse {
    /**
     * 应用程序（如微信）的版本号
     */
    public String version;
    /**
     * 基础库版本号
     */
    public String SDKVersion;
    /**
     * Extension block whose fields are defined in MTAppBaseInfoParam below; it may be left null.
     */
    public MTAppBaseInfoParam _mt;

    public String language;

    @MsiSupport
    public static class MTAppBaseInfoParam {
        /**
         * 包名。
         */
        public String packageName;
        /**
         * 容器版本。
         */
        public String containerVersion;
        /**
         * 宿主的 biz。
         */
        public String appID;

        /**
         * 小程序app app.json 中定义的配置项，appConfig.packageName object 中的信息
         */
        public Map<String, Object> appConfig;
        // 小程序app app.json 中定义的配置项，containerConfig object 中的信息
        public Map<String, Object> containerConfig;
    }

}
