/*
 * Receives an activity result with the same parameters as Android's Activity.onActivityResult.
 */
package com.meituan.android.pay.base.define.activity;

import android.content.Intent;

public interface OnActivityResult {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
