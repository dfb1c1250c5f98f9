/*
 * Holds one process-wide state code, starting at 1, behind synchronized get and set. A static
 * lookup maps codes -1 through 6 to short labels.
 */
package com.sankuai.waimai.mach.manager_new;

public class _BundleRuntimeState {
    public static _BundleRuntimeState INSTANCE = new _BundleRuntimeState();
    public int state = 1;

    public final synchronized void setState(int state) {
        this.state = state;
    }

    public static String getStateDescription(int state) {
        switch (state) {
            case -1:
                return "删除";
            case 0:
                return "初始";
            case 1:
                return "注册";
            case 2:
                return "下载";
            case 3:
                return "归档";
            case 4:
                return "加载";
            case 5:
                return "缓存";
            case 6:
                return "使用";
            // Any code outside -1..6 yields an empty string instead of throwing.
            default:
                return "";
        }
    }

    public final synchronized int getState() {
        return this.state;
    }
}
