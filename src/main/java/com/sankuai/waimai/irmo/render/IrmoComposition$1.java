package com.sankuai.waimai.irmo.render;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.sankuai.waimai.foundation.utils.FileUtils;
import com.sankuai.waimai.irmo.render.load.IrmoResDownloader;
import com.sankuai.waimai.irmo.utils.IrmoLog;

import java.io.File;

/**
 * Download outcome for the DSL file. Failure reports 10008. A null or empty read reports 10010.
 * Otherwise the text is parsed under the templateId captured at construction.
 */
class IrmoComposition$1 implements IrmoResDownloader.IDownloadListener {
    public final String templateId;
    public final IrmoComposition composition;

    @Override
    final public void onDownloadFailed() {
        this.composition.reportError(10008);
    }

    @Override
    final public void onDownloadSuccess(@NonNull File file) {
        long begin = SystemClock.elapsedRealtime();
        String json = FileUtils.readFile(file);
        // Logs only the file read time in milliseconds.
        IrmoLog.log("IrmoComposition_Irmoread dsl file: " + (SystemClock.elapsedRealtime() - begin) + " ms ");
        if (TextUtils.isEmpty(json)) {
            composition.reportError(10010);
        } else {
            composition.parse(json, templateId);
        }
    }

    public IrmoComposition$1(final IrmoComposition irmoComposition, final String str) {
        this.composition = irmoComposition;
        this.templateId = str;
    }
}
