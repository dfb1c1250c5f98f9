// Stands in for the pay common click listener that drops a second click within a short time.
package com.meituan.android.paycommon.lib.widgets;

import android.os.SystemClock;
import android.view.View;

public abstract class NoDuplicateClickListener implements View.OnClickListener {
    /** Least time between two clicks that both count, in ms. */
    public long interval = 500;
    private long lastClick;

    public abstract void onNoDuplicateClick(View view);

    @Override
    public void onClick(View view) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClick >= interval) {
            lastClick = now;
            onNoDuplicateClick(view);
        }
    }
}
