/*
 * Base class for render delegates that keep an INFInstance; setJsErrorListener ignores the
 * listener unless a subclass overrides it.
 */
package com.sankuai.waimai.irmo.canvas.container;

import com.sankuai.waimai.irmo.canvas.instance.INFInstance;

/**
 * @Description: 无限的renderview相关代理
 */
public abstract class AbsINFRenderDelegate {

    public INFInstance instance;

    public void setJsErrorListener(INFJsErrorListener listener) {
    }

}
