/*
 * Captures one onActivityResult call's request code, result code and data so that NeoPluginManager
 * can replay it on each valid plugin through PluginExecutor.
 */
package com.meituan.android.neohybrid.neo;

import android.content.Intent;

public final class ActivityResultExecutor implements NeoPluginManager.PluginExecutor {

    public final int requestCode;
    public final int resultCode;

    public final Intent data;

    public ActivityResultExecutor(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    @Override
    public final void execute(NeoPlugin plugin) {
        int requestCode = this.requestCode;
        int resultCode = this.resultCode;
        Intent data = this.data;
        int defaultCode = NeoPluginManager.DEFAULT_CODE;
        // No filtering by request code happens here, so every plugin reached receives the result.
        plugin.onActivityResult(requestCode, resultCode, data);
    }

}
