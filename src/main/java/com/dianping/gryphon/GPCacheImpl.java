/*
 * Extends GPCache with a nested listener whose callback casts each retrieved object to a byte
 * array.
 */
package com.dianping.gryphon;

import com.dianping.cache.DPCache;

class GPCacheImpl extends GPCache {
    static class ByteArrayGetListener implements DPCache.OnGetListener<byte[]> {
        @Override
        public final void onGetFinish(String str, Object obj) {
            byte[] bArr = (byte[]) obj;
        }
    }
}
