// Stands in for the Jarvis thread-pool SDK's thread priority levels.
package com.sankuai.android.jarvis;

public enum JarvisThreadPriority {
    PRIORITY_LOW(android.os.Process.THREAD_PRIORITY_BACKGROUND),
    PRIORITY_NORMAL(android.os.Process.THREAD_PRIORITY_DEFAULT),
    PRIORITY_HIGH(android.os.Process.THREAD_PRIORITY_DISPLAY);

    public final int osPriority;

    JarvisThreadPriority(int osPriority) {
        this.osPriority = osPriority;
    }
}
