// Stands in for the Robust hotfix SDK's host parameters: channel, device uuid and user id that
// the patch reports carry.
package com.meituan.robust.assistant.report;

import android.content.Context;

public abstract class RobustParamsProvider {
    public abstract String getChannel(Context context);

    public abstract String getUUID(Context context);

    public abstract long getUserID(Context context);
}
