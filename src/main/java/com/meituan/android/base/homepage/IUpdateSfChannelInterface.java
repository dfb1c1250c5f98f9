/*
 * Receives a success flag and a result code after a second-floor channel update.
 */
package com.meituan.android.base.homepage;

public interface IUpdateSfChannelInterface {

    void onResult(boolean success, int code);
}
