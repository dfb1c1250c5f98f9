package com.meituan.android.loader.impl.control;

import com.meituan.android.loader.impl.DynFile;

import java.util.Map;

/**
 * Dynloader普通资源更新
 */
class StaticController {

    public Map<String, DynFile> dynFilesByName;

    /**
     * Callbacks report through this controller's tag and params and notify it.
     */
    public final GeneralControllerV2 controller;

    public StaticController(GeneralControllerV2 controller) {
        this.controller = controller;
    }
}
