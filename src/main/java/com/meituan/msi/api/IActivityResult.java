/*
 * Receives an activity result's request code and data with the call's MsiContext.
 */
package com.meituan.msi.api;

import android.content.Intent;

import com.meituan.msi.bean.MsiContext;

public interface IActivityResult {
    void onActivityResult(int requestCode, Intent data, MsiContext context);
}
