/*
 * Creation hook that receives the saved-state Bundle.
 */
package com.meituan.android.pay.base.define.lifecycle;

import android.os.Bundle;

public interface OnCreate {
    void onCreate(Bundle savedInstanceState);
}
