package com.sankuai.waimai.irmo.render.engine.ne3d;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.Map;

public interface IIrmoTopAnimContainerProvider {

    /**
     * check if is custom provider
     *
     * @param activity page activity
     * @param rawData  raw data
     * @return 是：是自定义容器，否：用户外部hook的容器，但是check可用的
     */
    boolean canHandle(Activity activity, Map<String, Object> rawData);

    /**
     * Pre-check for the top animation container; getIrmoTopAnimContainer is meant for use once the
     * checks pass.
     */
    boolean isIrmoTopAnimContainerAvailable(Activity activity, Map<String, Object> rawData);

    /**
     * callback when pre check is all ok.
     *
     * @param activity page activity
     * @param rawData  raw data
     * @return ViewGroup for top anim
     */
    ViewGroup getIrmoTopAnimContainer(Activity activity, Map<String, Object> rawData);
}
