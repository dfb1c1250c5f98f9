// Stands in for the push SDK's hook that opens a Xiaomi push message's target.
package com.dianping.base.push.pushservice.xiaomi;

import android.content.Context;
import android.content.Intent;

public interface XiaomiRedirectInterface {
    void handleTransitJump(Context context, Intent intent);
}
