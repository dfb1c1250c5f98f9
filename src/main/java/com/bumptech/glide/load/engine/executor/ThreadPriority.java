/*
 * Exposes one getter returning a JarvisThreadPriority value.
 */
package com.bumptech.glide.load.engine.executor;

import com.sankuai.android.jarvis.JarvisThreadPriority;

public interface ThreadPriority {
    JarvisThreadPriority getThreadPriority();
}
