// Stand-in for MachPro's render-command queue of a page: notes whether commands come from a JS thread.
package com.sankuai.waimai.machpro.instance;

public class MPCommandQueue {
    public volatile boolean jsThreadEnabled;

    public void enableJSThread() {
        jsThreadEnabled = true;
    }
}
