package com.meituan.android.recce.so;

import android.content.Context;

import com.meituan.android.recce.ReccePluginImp;
import com.meituan.android.recce.utils.UiThreadUtil;
import com.sankuai.android.jarvis.Jarvis;

public class RecceSoPlugin extends ReccePluginImp {
    @Override
    public final String getPluginName() {
        return "RecceSoPlugin";
    }

    @Override
    public final String getPluginVersion() {
        return "1.0.0";
    }

    @Override
    public final String[] getSupportedContainers() {
        return new String[0];
    }

    @Override
    public final void init(Context context) {
        // Horn registration runs on the Jarvis executor when called from the main thread, and
        // inline when already on a background thread.
        Runnable task = new RecceSoPlugin$1(context);
        if (UiThreadUtil.isOnMainThread()) {
            Jarvis.obtainExecutor().execute(task);
        } else {
            task.run();
        }
    }
}
