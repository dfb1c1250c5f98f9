// Stand-in for Dianping's DPCache listener types: the callback a cache read answers with.
package com.dianping.cache;

public class DPCache {
    public interface OnGetListener<T> {
        void onGetFinish(String key, Object value);
    }
}
