package com.meituan.longcat.android.init;

/**
 * The app's hook on the share SDK's init: ShareTask.ShareTaskInitCompleteListener.INIT_HOOK holds
 * one, and ShareInitHolder.init() reads it once share init completes, which loads both classes.
 */
public final class InitHook {
}
