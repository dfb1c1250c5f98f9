// Stands in for the Horn remote-config SDK's implementation interface (HornOldImpl, Horn2Impl, Horn's local one).
package com.meituan.android.common.horn;

import android.content.Context;

import java.util.Map;

public interface IHorn {
    void initContext(Context context);

    void initContext(Context context, HornConfiguration configuration);

    void register(String type, HornCallback callback);

    void register(String type, HornCallback callback, Map<String, Object> params);

    void registerBinaryFile(String type, BlobCallback callback);

    void registerBinaryFile(String type, BlobCallback callback, Map<String, Object> params);

    boolean isTypeRegistered(String type);

    String accessCache(String type);

    void accessCache(String type, HornCallback callback);

    String accessBinaryFile(String type);

    void clearCache(Context context, String type);

    void invalidateCache(String type);

    void preload(String... types);

    void preload(String type, Map params);

    void mock(Context context, boolean mock);

    void debug(Context context, boolean debug);

    void debug(Context context, String type, boolean debug);

    void disablePoll();
}
