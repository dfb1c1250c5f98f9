// Stands in for the Recce engine's process-wide start; the engine is not part of this build.
package com.meituan.android.recce.host;

import android.content.Context;

public class Host {
    public static volatile boolean launched;

    public static void launch(Context context) {
        launched = true;
    }
}
