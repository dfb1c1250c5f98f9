package com.dianping.gryphon;

import com.dianping.cache.DPCache;

class GPCacheImpl$1 implements DPCache.OnGetListener<byte[]> {
    @Override
    public final void onGetFinish(String str, Object obj) {
        // Throws ClassCastException if the delivered value is not a byte array.
        byte[] bArr = (byte[]) obj;
    }
}
