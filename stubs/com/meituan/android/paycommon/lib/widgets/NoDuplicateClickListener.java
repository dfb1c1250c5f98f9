// Stands in for the pay common click listener that drops a second click within a short time.
package com.meituan.android.paycommon.lib.widgets;

import android.os.SystemClock;
import android.view.View;

public abstract class NoDuplicateClickListener implements View.OnClickListener {
    private static final long INTERVAL_MS = 500;
    private long lastClick;

    public abstract void onNoDuplicateClick(View view);

    @Override
    public void onClick(View view) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClick >= INTERVAL_MS) {
            lastClick = now;
            onNoDuplicateClick(view);
        }
    }
}
