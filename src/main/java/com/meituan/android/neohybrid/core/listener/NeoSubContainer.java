/*
 * Joins the container callbacks, back and finish interception, and Bundle-based state save and
 * restore.
 */
package com.meituan.android.neohybrid.core.listener;

import android.os.Bundle;

/**
 * 上层容器相关
 */
public interface NeoSubContainer extends NeoContainer, NeoLifeCallback {

    void onSaveState(Bundle bundle);

    void onRestoreState(Bundle bundle);
}
