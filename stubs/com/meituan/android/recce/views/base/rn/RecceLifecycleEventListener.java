// Stands in for Recce's listener of the hosting page's lifecycle.
package com.meituan.android.recce.views.base.rn;

public interface RecceLifecycleEventListener {
    void onHostResume();

    void onHostPause();

    void onHostDestroy();
}
