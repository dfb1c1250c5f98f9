/*
 * Holds four remotely configured switches with their defaults; @Keep stops code shrinking from
 * removing or renaming the class, whose public fields are read and written directly.
 */
package com.meituan.android.yoda.horn;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

@Keep
public class YodaHornConfig {

    public boolean yoda_guard_encrypt;

    public String yoda_mtsi_intercept_ignore;

    public boolean monitorUploadEnable;

    public boolean yoda_downgrade;

    /**
     * Encryption and downgrade start off and monitor upload starts on; the ignore string starts
     * empty, not null.
     */
    public YodaHornConfig() {
        this.yoda_guard_encrypt = false;
        this.yoda_mtsi_intercept_ignore = "";
        this.monitorUploadEnable = true;
        this.yoda_downgrade = false;
    }

    @Override
    @NonNull
    public String toString() {
        // The string field is quoted, so an empty value prints as ''.
        return "YodaHornConfig{" +
                "yoda_guard_encrypt=" + yoda_guard_encrypt +
                ", yoda_mtsi_intercept_ignore='" + yoda_mtsi_intercept_ignore + '\'' +
                ", monitorUploadEnable=" + monitorUploadEnable +
                ", yoda_downgrade=" + yoda_downgrade +
                '}';
    }
}
