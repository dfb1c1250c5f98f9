// Stands in for the Neo web container's public API: extras the page reads ride on the launch intent.
package com.meituan.android.neohybrid;

import android.content.Intent;

public class NeoAPI {
    public static void putExtra(Intent intent, String key, String value) {
        intent.putExtra(key, value);
    }
}
