/*
 * Checks whether the offline center holds a preset resource for a URL. It parses the URL into a
 * Uri, maps that to a channel name, and looks that channel up; an empty URL, a missing center or
 * an empty channel all give false.
 */
package com.meituan.android.neohybrid.neo.preset;

import android.net.Uri;
import android.text.TextUtils;

import com.dianping.titans.offline.OfflineCenter;
import com.meituan.android.neohybrid.neo.offline.NeoOfflineUtils;

/**
 * 预置资源相关工具
 */
public class NeoPreset {

    /**
     * 判断 offline 是否存在该资源
     *
     * @param url 资源的URL
     * @return 是否存在预置资源
     */
    public static boolean hasPresetResource(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        OfflineCenter offlineCenter = OfflineCenter.getInstance();
        if (offlineCenter == null) {
            return false;
        }
        // Only the channel name derived from the URL is used for the lookup, not the full URL.
        String channelName = NeoOfflineUtils.getChannelName(Uri.parse(url));
        if (TextUtils.isEmpty(channelName)) {
            return false;
        }
        return offlineCenter.getPresetResource(channelName) != null;
    }
}
