// Stands in for the Metrics SDK's listener of fragment show, switch and hide calls (registered in FragmentMangerModel.fragmentCallbacks).
package com.meituan.metrics.sampler;

import android.app.Activity;

public interface MetricsFragmentMangerCallback {
    void hideFragment(Activity activity, Object fragment);

    void showFragment(Activity activity, Object parentFragment, Object fragment);

    void switchToFragment(Activity activity, Object tag, Object fragment);
}
