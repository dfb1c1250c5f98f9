package com.meituan.android.mrn.container;

import android.os.Build;
import android.os.Bundle;

class MRNNestedFragment$5 implements Runnable {
    public final Bundle savedState;

    public MRNNestedFragment$5(Bundle bundle) {
        this.savedState = bundle;
    }

    @Override
    public final void run() {
        // Runs after the save has finished and, on API 24 and above, strips the saved view
        // hierarchy and the placeholder from the bundle.
        if (this.savedState != null && Build.VERSION.SDK_INT >= 24) {
            this.savedState.remove("android:view_state");
            this.savedState.remove("state");
        }
    }
}
