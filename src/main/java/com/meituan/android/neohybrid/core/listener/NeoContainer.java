/*
 * Adds a parent-container link and an Android context to the lifecycle callbacks.
 */
package com.meituan.android.neohybrid.core.listener;

import android.content.Context;

/**
 * Container相关
 */
public interface NeoContainer extends NeoLifecycle {
    NeoContainer getParentContainer();//父级容器

    Context getNeoContext();
}
