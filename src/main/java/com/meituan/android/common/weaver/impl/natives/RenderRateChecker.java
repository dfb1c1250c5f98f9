/*
 * Holds one process-wide instance, built when the holder class is first used, pairing a
 * GridsChecker from the remote grids setting with an untyped list.
 */
package com.meituan.android.common.weaver.impl.natives;

import com.meituan.android.common.weaver.impl.RemoteConfig;

import java.util.ArrayList;

public class RenderRateChecker {

    public RenderRateChecker() {
        grids = new GridsChecker(RemoteConfig.INSTANCE.grids);
        list = new ArrayList<>();
    }
    public GridsChecker grids;
    public ArrayList list;

    public static final class SingletonHolder {
        public static final RenderRateChecker instance = new RenderRateChecker();
    }
}
