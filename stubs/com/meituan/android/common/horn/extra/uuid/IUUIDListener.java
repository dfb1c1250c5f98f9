// Stands in for the Horn SDK's listener for an asynchronously fetched UUID.
package com.meituan.android.common.horn.extra.uuid;

import android.content.Context;

public interface IUUIDListener {
    void notify(Context context, String uuid);
}
