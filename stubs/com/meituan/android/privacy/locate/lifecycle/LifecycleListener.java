// Stands in for the privacy locate SDK's lifecycle listener: the owner of location loaders has ended.
package com.meituan.android.privacy.locate.lifecycle;

public interface LifecycleListener {
    void onDestroy();
}
