/*
 * Contract a bridge host implements to expose its Activity, container and config, and to be told
 * when its UI config changed.
 */
package com.meituan.android.neohybrid.neo.bridge;

import android.app.Activity;

import com.meituan.android.neohybrid.core.config.NeoConfig;
import com.meituan.android.neohybrid.core.listener.NeoContainer;

public interface NeoBridgeInterface {

    /**
     * NEO宿主Activity
     */
    Activity getActivity();

    NeoContainer getNeoContainer();

    NeoConfig getNeoConfig();

    void notifyUIConfigChanged();
}
