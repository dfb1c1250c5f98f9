// Stands in for the pay settings' status flag sent with router requests (no pay settings were read here: 0).
package com.meituan.android.paycommon.lib.settings;

public class PaySettingStatus {
    public static int getStatus() {
        return 0;
    }
}
