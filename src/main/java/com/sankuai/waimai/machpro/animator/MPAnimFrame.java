/*
 * Pairs a JavaScript callback with a frame index as plain public fields.
 */
package com.sankuai.waimai.machpro.animator;

import com.sankuai.waimai.machpro.bridge.MPJSCallBack;

public class MPAnimFrame {
    public MPJSCallBack callback;
    public int frameIndex;
}
