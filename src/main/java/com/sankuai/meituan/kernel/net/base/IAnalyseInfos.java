/*
 * Interface exposing device, app, user and page details as plain getters, with a built-in DEFAULT
 * implementation; NetAnalyseInfoSingleton.getAnalyseInfos returns DEFAULT whenever no
 * implementation has been assigned, so callers of that getter always get a non-null object.
 */
package com.sankuai.meituan.kernel.net.base;

public interface IAnalyseInfos {
    /**
     * Its methods are final and return empty strings for text and -1 for every numeric id, so a -1
     * or empty result from the singleton getter may come from this fallback rather than from real
     * data.
     */
    public static final IAnalyseInfos DEFAULT = new IAnalyseInfos() {
        @Override
        public final String deviceId() {
            return "";
        }

        @Override
        public final int versionCode() {
            return -1;
        }

        @Override
        public final long userId() {
            return -1;
        }

        @Override
        public final String channel() {
            return "";
        }

        @Override
        public final int appId() {
            return -1;
        }

        @Override
        public final String versionName() {
            return "";
        }

        @Override
        public final long cityId() {
            return -1;
        }

        @Override
        public final String UUID() {
            return "";
        }

        @Override
        public final String sessionId() {
            return "";
        }

        @Override
        public final String token() {
            return "";
        }

        @Override
        public final String utmCampaign() {
            return "";
        }

        // Location is the one value that is null even here, so readers must still null-check it.
        @Override
        public final Object location() {
            return null;
        }

        @Override
        public final int loginType() {
            return -1;
        }

        @Override
        public final String pageName() {
            return "";
        }
    };

    String UUID();

    int appId();

    String channel();

    long cityId();

    String deviceId();

    Object location();

    int loginType();

    String pageName();

    String sessionId();

    String token();

    long userId();

    String utmCampaign();

    int versionCode();

    String versionName();
}
