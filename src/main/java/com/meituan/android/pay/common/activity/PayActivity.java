/*
 * Hosts a payment screen whose behaviour is picked at creation by LauncherFactory from the
 * launching intent, then forwards resume, pause and destroy to that launcher.
 */
package com.meituan.android.pay.common.activity;

import android.os.Bundle;

import com.meituan.android.pay.base.container.PayAdapterActivity;
import com.meituan.android.pay.common.activity.launcher.Launcher;
import com.meituan.android.pay.common.activity.launcher.LauncherFactory;
import com.meituan.android.paycommon.lib.R;

public class PayActivity extends PayAdapterActivity {

    public Launcher launcher;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be in place before the launcher is built, because launcher
        // constructors and onCreate look up R.id.container inside it.
        setContentView(R.layout.pay_container_layout);
        launcher = LauncherFactory.createLauncher(this);
        launcher.onCreate(savedInstanceState);
    }

    @Override
    public final void onResume() {
        super.onResume();
        launcher.onResume();
    }

    @Override
    public final void onPause() {
        super.onPause();
        launcher.onPause();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        launcher.onDestroy();
    }
}
