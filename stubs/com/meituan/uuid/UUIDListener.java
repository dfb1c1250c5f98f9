// Stands in for the device-UUID SDK's listener for the UUID once it is known.
package com.meituan.uuid;

import android.content.Context;

public interface UUIDListener {
    void notify(Context context, String uuid);
}
