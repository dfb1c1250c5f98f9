/*
 * Launches an Intent whose result comes back later under the given request code.
 */
package com.meituan.android.pay.base.define.activity;

import android.content.Intent;

public interface StartActivityForResult {
    void startActivityForResult(Intent intent, int requestCode);
}
