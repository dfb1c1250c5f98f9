/*
 * Declares the callbacks a plugin receives over a container's life, each given the
 * ContainerContext. onCreateView and onViewCreated also receive the content View. onPreloadUsed is
 * a separate hook alongside the init, create, start, resume, pause, stop and destroy steps.
 */
package com.meituan.android.neohybrid.protocol.lifecycle;

import android.view.View;

import com.meituan.android.neohybrid.protocol.context.ContainerContext;

public interface ContainerLifeCycleObserver {
    void onInit(ContainerContext containerContext);

    void onCreate(ContainerContext containerContext);

    void onCreateView(ContainerContext containerContext, View contentView);

    void onViewCreated(ContainerContext containerContext, View contentView);

    void onPreloadUsed(ContainerContext containerContext);

    void onResume(ContainerContext containerContext);

    void onPause(ContainerContext containerContext);

    void onStart(ContainerContext containerContext);

    void onStop(ContainerContext containerContext);

    void onDestroy(ContainerContext containerContext);
}
