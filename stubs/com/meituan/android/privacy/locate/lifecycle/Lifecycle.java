// Stands in for the privacy locate SDK's owner lifecycle: tells a listener when the owner of location loaders ends.
package com.meituan.android.privacy.locate.lifecycle;

public interface Lifecycle {
    void addListener(LifecycleListener listener);
}
