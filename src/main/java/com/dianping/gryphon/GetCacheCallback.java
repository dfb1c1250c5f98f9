/*
 * Callback receiving a GPCache, a string and the byte data once a get finishes.
 */
package com.dianping.gryphon;

public interface GetCacheCallback {
    void onGetFinish(GPCache gPCache, String str, byte[] data);
}
