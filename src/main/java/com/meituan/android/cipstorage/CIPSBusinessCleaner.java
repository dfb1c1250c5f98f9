/*
 * Hooks a business can override to react to storage cleanup phases, all doing nothing by default.
 * Each of the four newer hooks that take a channel calls its deprecated no-argument counterpart by
 * default, so subclasses that override only the old hook are still notified.
 */
package com.meituan.android.cipstorage;

public abstract class CIPSBusinessCleaner {


    @Deprecated
    public void onConfigCleanStart() {
    }

    public void onConfigCleanEnd(String channel, long size) {
        onConfigCleanStart();
    }

    @Deprecated
    public void onOverLimitStart() {
    }

    public void onOverLimitClean(String channel, long size) {
        onOverLimitStart();
    }

    @Deprecated
    public void onPathCleanStart() {
    }

    public void onChannelCleanStart(String channel) {
        onPathCleanStart();
    }


    @Deprecated
    public void onPathCleanEnd() {
    }

    public void onChannelCleanEnd(String channel) {
        onPathCleanEnd();
    }

    public void onDiskCleanStart() {
    }

    public void onDiskCleanEnd() {
    }

    public void onSharedCleanStart() {
    }

    public void onSharedCleanEnd() {
    }

}
