package com.sankuai.android.share.util;

import com.meituan.longcat.android.init.InitHook;

/**
 * Has no state; loading the class is what reaches INIT_HOOK.
 */
public final class ShareInitHolder {
    static {
        // Reading the field forces ShareTaskInitCompleteListener to be initialized.
        InitHook hook = ShareTask.ShareTaskInitCompleteListener.INIT_HOOK;
    }

    // Calling this only loads the class and runs its static initializer.
    public static void init() {
    }
}
