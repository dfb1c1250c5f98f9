// Stand-in for the base SDK's session observer (told when a new analytics session starts).
package com.meituan.android.base;

public interface SessionObserver {
    void onSessionChanged();
}
