// Stand-in for the base analyse SDK's page view listener (page start/stop callbacks).
package com.meituan.android.base.analyse;

import android.app.Activity;

public interface PageViewListener {
    void onStart(Activity activity);

    void onStop(Activity activity);
}
