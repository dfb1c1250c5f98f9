/*
 * Full-screen container activity whose onCreate runs the base activity's setup first and then logs
 * an "onCreate" entry tagged "NeoActivity" through the app context's logger service; subclasses
 * cannot override onCreate.
 */
package com.meituan.android.neohybrid.app.base.container;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.meituan.android.neohybrid.framework.Neo;
import com.meituan.android.neohybrid.framework.container.NeoBaseActivity;

public class NeoActivity extends NeoBaseActivity {

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Neo.appContext.getServiceManager().getLoggerService().log("onCreate", "NeoActivity");
    }
}
