/*
 * Hook for extra setup that receives the Application object.
 */
package com.meituan.android.mrn.config;

import android.app.Application;

public interface IMRNExtraInit {

    void init(Application application);
}
