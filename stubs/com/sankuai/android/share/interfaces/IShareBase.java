// Stand-in for the share SDK's channel list: each channel's flag (value) and bridge channel code (id).
package com.sankuai.android.share.interfaces;

public interface IShareBase {
    enum ShareType {
        WEIXIN_FRIEDN(128, 10),
        WEIXIN_CIRCLE(256, 11),
        QQ(512, 20),
        POSTER(8192, 8192),
        SINA_WEIBO(1, 30),
        SCREENSHOT_DOWNLOAD(524288, 524288),
        EMAIL(64, 3),
        SMS(32, 2),
        QZONE(2, 21),
        REPORT(65536, 65536),
        MICAR(32768, 32768),
        CUSTOM(262144, 262144),
        COPY(2048, 1),
        NOCHANNELAVAILABLE(0, -1),
        PASSWORD(4096, 4),
        MORE_SHARE(1024, 1024),
        WEIXIN_MINIPROGRAM(131072, 131072);

        public final int value;
        public final int id;

        ShareType(int value, int id) {
            this.value = value;
            this.id = id;
        }

        public static ShareType fromValue(int value) {
            for (ShareType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return null;
        }
    }
}
