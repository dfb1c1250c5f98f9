// Stands in for the privacy SDK's context-backed Activity used to ask Android about permission rationale.
package com.meituan.android.privacy.interfaces.def.permission;

import android.app.Activity;
import android.content.Context;

public class FakeActivity extends Activity {
    public FakeActivity(Context base) {
        attachBaseContext(base);
    }
}
