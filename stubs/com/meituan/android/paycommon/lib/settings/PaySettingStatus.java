// Stands in for the pay settings' status flag sent with router requests (no pay settings were read here: 0).
package com.meituan.android.paycommon.lib.settings;

public class PaySettingStatus {
    private static int status;

    public static int getStatus() {
        return status;
    }
}
