/*
 * Holds a downgrade status, initially null, and a channel that defaults to native.
 */
package com.meituan.android.cashier.hybridwrapper.result;

import android.content.Intent;

public final class DowngradeHelper {
    public String status;
    public String channel = "native";

    public DowngradeHelper(Intent intent) {
    }
}
