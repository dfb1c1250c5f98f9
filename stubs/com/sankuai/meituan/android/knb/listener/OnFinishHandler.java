// Stand-in for KNB's close hook: asked before the container closes for the page; true keeps it open.
package com.sankuai.meituan.android.knb.listener;

public interface OnFinishHandler {
    boolean onFinish();
}
