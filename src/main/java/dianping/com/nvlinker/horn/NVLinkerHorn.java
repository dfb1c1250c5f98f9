/*
 * Adapts IHorn to static Horn calls: obtain returns a new instance each time, reads go straight to
 * Horn's cache, and register forwards Horn change notifications unchanged.
 */
package dianping.com.nvlinker.horn;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;

import dianping.com.nvlinker.stub.IHorn;
import dianping.com.nvlinker.stub.IHornCallback;

/**
 * horn接入层
 */
public class NVLinkerHorn implements IHorn {
    public static NVLinkerHorn obtain() {
        return new NVLinkerHorn();
    }

    @Override
    public String accessCache(String key) {
        return Horn.accessCache(key);
    }

    @Override
    public void register(String key, final IHornCallback callback) {
        // A new adapter is built on every call and captures the final callback.
        Horn.register(key, new HornCallback() {
            @Override
            public final void onChanged(boolean b, String s) {
                callback.onChanged(b, s);
            }
        });
    }
}
