/*
 * Builds a value key from a Log so that logs sharing the report channel, token, app version and
 * three inner-property flags compare equal and hash alike, which lets them be grouped as one entry
 * in a map. The constructor turns a null channel, token or app version into an empty string, so
 * equals and hashCode can use these fields directly.
 */
package com.meituan.android.common.kitefly;

import android.text.TextUtils;

import androidx.annotation.NonNull;

/**
 * 使用该参数建立map，如果key相同，则认为两条日志内容相同
 */
public class LogMergedKey {

    @NonNull
    public final String channel;
    @NonNull
    public final String token;
    @NonNull
    public String appVersion;
    @NonNull
    public final Boolean firstFlag;
    @NonNull
    public final Boolean secondFlag;
    @NonNull
    public final Boolean thirdFlag;

    /**
     * A null channel or token becomes "", so a log missing the value matches another log missing
     * it.
     */
    public LogMergedKey(@NonNull Log log) {
        if (log.reportChannel == null) {
            this.channel = "";
        } else {
            this.channel = log.reportChannel;
        }
        if (log.token == null) {
            this.token = "";
        } else {
            this.token = log.token;
        }
        // Any failure here, such as a null envMaps or a non-String value failing the cast, falls
        // back to "" rather than failing construction.
        try {
            String temp = (String) log.envMaps.get("appVersion");
            if (temp != null) {
                this.appVersion = temp;
            } else {
                this.appVersion = "";
            }
        } catch (Throwable e) {
            this.appVersion = "";
        }
        // The three flags are copied from innerProperty unchanged and are compared by value in
        // equals.
        this.firstFlag = log.innerProperty.firstFlag;
        this.secondFlag = log.innerProperty.secondFlag;
        this.thirdFlag = log.innerProperty.thirdFlag;
    }

    @Override
    public final boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        if (object == this) {
            return true;
        }
        if (!(object instanceof LogMergedKey)) {
            return false;
        }
        LogMergedKey key = (LogMergedKey) object;
        //TextUtils.equals兼容null
        if (!TextUtils.equals(key.channel, this.channel)) {
            return false;
        }
        if (!TextUtils.equals(key.token, this.token)) {
            return false;
        }
        if (!TextUtils.equals(key.appVersion, this.appVersion)) {
            return false;
        }
        // Boolean.compareTo returns 0 only when both flags hold the same value.
        if (this.firstFlag.compareTo(key.firstFlag) != 0) {
            return false;
        }
        if (this.secondFlag.compareTo(key.secondFlag) != 0) {
            return false;
        }
        if (this.thirdFlag.compareTo(key.thirdFlag) != 0) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Each field is folded in by multiplying by 31, adding its hash and taking % 1313, so
        // equal keys always hash alike. For example, 17*31 = 527, and an empty channel (hash 0)
        // leaves 527.
        int res = 17;
        res = res * 31;
        res = (res + this.channel.hashCode()) % 1313;
        res = res * 31;
        res = (res + this.token.hashCode()) % 1313;
        res = res * 31;
        res = (res + this.appVersion.hashCode()) % 1313;
        res = res * 31;
        res = (res + this.firstFlag.hashCode()) % 1313;
        res = res * 31;
        res = (res + this.secondFlag.hashCode()) % 1313;
        res = res * 31;
        res = (res + this.thirdFlag.hashCode()) % 1313;
        return res;
    }

}
