/*
 * Declares the two callbacks a listener receives when the app moves to the foreground or
 * background.
 */
package com.dianping.base.push.medusa;

public interface AppLifecycleCallbacks {
    void onForeground();
    void onBackground();
}
