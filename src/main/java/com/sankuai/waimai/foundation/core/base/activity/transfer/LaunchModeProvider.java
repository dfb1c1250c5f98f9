/*
 * Maps a class name to an integer launch mode.
 */
package com.sankuai.waimai.foundation.core.base.activity.transfer;

public interface LaunchModeProvider {
    int getLaunchMode(String className);
}
