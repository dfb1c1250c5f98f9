/*
 * Picks the config version one device should use from a push message, choosing between the release
 * and gray versions by hashing the device uuid with a salt.
 */
package com.meituan.android.common.horn.extra.sharkpush;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Horn推送配置版本号
 *
 */
class SyncVersion {
    public long version;

    public SyncVersion(@NonNull String message, @Nullable String uuid) throws JSONException {
        JSONObject json = new JSONObject(message);
        json = json.optJSONObject("message");
        // A missing message object gives -1, and so does a missing releaseVersion in the fallbacks
        // below.
        if (json == null) {
            this.version = -1;
        } else {
            long releaseVersion = json.optLong("releaseVersion", -1);
            long grayVersion = json.optLong("grayVersion", -1);

            String grayField = json.optString("grayField");
            // Gray rollout applies only when a gray version exists and the gray field is exactly
            // id.
            if (grayVersion == -1 || !"id".equals(grayField)) {
                //不需要灰度
                this.version = releaseVersion;
            } else {
                int grayPercentInBP = json.optInt("grayPercentInBP", -1);
                String graySalt = json.optString("graySalt", null);
                if (grayPercentInBP == -1 || graySalt == null) {
                    this.version = releaseVersion;
                } else {
                    if (uuid == null) {
                        uuid = "";
                    }
                    String bucketId = uuid + graySalt;
                    CRC32 crc32 = new CRC32();
                    crc32.update(bucketId.getBytes(StandardCharsets.UTF_8));
                    //范围[0, 10000]
                    long projection = crc32.getValue() * 10000 / 4294967295L;
                    boolean inGrayRange = projection <= grayPercentInBP;
                    this.version = inGrayRange ? grayVersion : releaseVersion;
                }
            }
        }
    }
}
