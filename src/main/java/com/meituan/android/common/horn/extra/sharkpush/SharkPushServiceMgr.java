/*
 * Holds one process-wide manager whose replaceable service field starts as a SharkPushServiceImpl.
 * The nested holder creates it on the first getInstance call.
 */
package com.meituan.android.common.horn.extra.sharkpush;

/**
 * sharkpush service manager
 *
 */
public class SharkPushServiceMgr {

    public ISharkPushService service = new SharkPushServiceImpl();

    public static class SharkPushServiceHolder {
        public static final SharkPushServiceMgr instance = new SharkPushServiceMgr();
    }

    public static SharkPushServiceMgr getInstance() {
        return SharkPushServiceHolder.instance;
    }
}
