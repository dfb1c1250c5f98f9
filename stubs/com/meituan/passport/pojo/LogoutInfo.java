// Stand-in for the passport SDK's description of a logout: which component asked, the scene data, extras.
package com.meituan.passport.pojo;

import java.util.Map;

public class LogoutInfo {
    private final String componentName;
    private final BaseLogoutData extraInfo;
    private final Map<String, String> logoutExtraInfo;

    public LogoutInfo(String componentName, BaseLogoutData extraInfo, Map<String, String> logoutExtraInfo) {
        this.componentName = componentName;
        this.extraInfo = extraInfo;
        this.logoutExtraInfo = logoutExtraInfo;
    }

    public String getComponentName() {
        return componentName;
    }

    public BaseLogoutData getExtraInfo() {
        return extraInfo;
    }

    public Map<String, String> getLogoutExtraInfo() {
        return logoutExtraInfo;
    }

    /** The scene the logout came from (its data's source), or the component. */
    public String getLogoutScene() {
        return extraInfo != null && extraInfo.source != null ? extraInfo.source : componentName;
    }

    public static class BaseLogoutData {
        public String source;
        public String reason;

        /** The page that asked for the logout, by the kind of page (null for other kinds). */
        public String getNativeUrl() {
            return null;
        }

        public String getMmpPath() {
            return null;
        }

        public String getKnbUrl() {
            return null;
        }

        public String getMrnUrl() {
            return null;
        }

        public String getPagePath() {
            return null;
        }

        public String getAppId() {
            return null;
        }
    }

    /** A logout asked for by a native page's URL with the server's code. */
    public static class NativeUrlData extends BaseLogoutData {
        public final int code;

        public NativeUrlData(String url, int code) {
            this.source = url;
            this.code = code;
        }

        @Override
        public String getNativeUrl() {
            return source;
        }
    }

    public static class MSIData extends BaseLogoutData {
        public final String appId;

        public MSIData(String appId, String source, String reason) {
            this.appId = appId;
            this.source = source;
            this.reason = reason;
        }

        @Override
        public String getPagePath() {
            return source;
        }

        @Override
        public String getAppId() {
            return appId;
        }
    }

    public static class MMPData extends BaseLogoutData {
        public MMPData(String source, String reason) {
            this.source = source;
            this.reason = reason;
        }

        @Override
        public String getMmpPath() {
            return source;
        }
    }
}
