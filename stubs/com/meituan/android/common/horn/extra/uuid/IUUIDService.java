// Stands in for the Horn SDK's UUID service interface.
package com.meituan.android.common.horn.extra.uuid;

import android.content.Context;

public interface IUUIDService {
    String getUUID(Context context);

    String loadUUIDFromSelfCache(Context context);

    void getUUID(Context context, IUUIDListener listener);
}
