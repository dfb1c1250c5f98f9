// Stands in for the IM SDK's file module: where its files live (the app's files folder).
package com.sankuai.xm.file;

import android.content.Context;

import com.sankuai.xm.base.lifecycle.LifecycleService;

public class FileAgent {
    private static final FileAgent INSTANCE = new FileAgent();

    public final String baseDir;

    private FileAgent() {
        Context context = LifecycleService.getInstance().getContext();
        baseDir = context == null ? "" : context.getFilesDir().getAbsolutePath() + "/xm_file";
    }

    public static FileAgent getInstance() {
        return INSTANCE;
    }
}
