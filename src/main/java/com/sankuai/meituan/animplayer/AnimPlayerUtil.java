/*
 * At class load, collects the lowercase MIME types reported by the device's media encoders and
 * keeps them as the keys of supportType.
 */
package com.sankuai.meituan.animplayer;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.util.Log;

import java.util.HashMap;

public class AnimPlayerUtil {

    public static HashMap<String, Boolean> supportType = new HashMap<>();
    public static boolean isInit = false;

    static {
        if (!isInit) {
            isInit = true;
            try {
                int numCodecs = MediaCodecList.getCodecCount();
                for (int i = 0; i < numCodecs; i++) {
                    MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
                    // Only encoders are counted; decoders are skipped.
                    if (info.isEncoder()) {
                        String[] strings = info.getSupportedTypes();
                        for (String s : strings) {
                            supportType.put(s.toLowerCase(), true);
                        }
                    }
                }
                Log.i("AnimPlayerUtil", "supportType=" + supportType.keySet());
            } catch (Throwable e) {
                Log.e("AnimPlayerUtil", "getSupportType " + e);
            }
        }
        supportType.containsKey("video/hevc".toLowerCase());
    }

}
