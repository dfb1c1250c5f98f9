package com.sankuai.waimai.machpro.module.font;

import androidx.constraintlayout.core.motion.a_2;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.CIPStorageConfig;
import com.meituan.android.singleton.ContextSingleton;
import com.meituan.android.singleton.RetrofitCallFactorySingleton;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import com.sankuai.waimai.mach.manager_new.common._FileUtils;
import com.sankuai.waimai.mach.manager_new.common._MFuncLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.concurrent.PriorityBlockingQueue;

/**
 * Shared font download state: the download service, the font directory and the family-to-path
 * store.
 */
public class MPFontInfoManager {
    /**
     * Created eagerly when the class loads, so the constructor runs once, on whichever thread
     * first touches the class.
     */
    public static volatile MPFontInfoManager instance = new MPFontInfoManager();
    public final String fontDir;
    public final CIPStorageCenter storageCenter;
    public final FontDownloadService fontService;

    public MPFontInfoManager() {
        fontService = a_2.b("http://fonts.example/")
                .callFactory(RetrofitCallFactorySingleton.c("defaultokhttp"))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.b())
                .build().create(FontDownloadService.class);

        File fontsDir = CIPStorageCenter.requestFilePath(ContextSingleton.context, "waimai", "machpro_fonts",
                CIPStorageConfig.f);
        // Downloaded fonts are placed directly inside this directory.
        fontDir = fontsDir.getAbsolutePath();
        try {
            File dir = new File(fontDir);
            if (!dir.exists() || !dir.isDirectory()) {
                dir.mkdirs();
            }
        } catch (SecurityException e) {
            // A SecurityException is only printed, so construction still completes.
            e.printStackTrace();
        }
        storageCenter = CIPStorageCenter.instance(ContextSingleton.context, "waimai_takeout", 1);
    }

    // URLs whose download is in progress
    public final PriorityBlockingQueue<String> pendingUrls = new PriorityBlockingQueue<>();
    /**
     * Shared by all downloads; holds the reason of the most recent failure and is read when a
     * failed result is reported.
     */
    public String errorMessage = "";

    // Writes the response body into the existing file; true only if the whole body was written.
    public static boolean saveBodyToFile(MPFontInfoManager manager, ResponseBody body, File cacheFile) {
        boolean success = false;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            // The caller must create the file first; if it is missing, nothing is written and
            // false is returned.
            if (cacheFile != null && cacheFile.exists()) {
                is = body.source();
                fos = new FileOutputStream(cacheFile);
                long size = _FileUtils.copy(is, fos);
                // Forces the bytes to disk before the file is moved into place.
                fos.getFD().sync();
                // A short copy, e.g. 100 bytes of a declared 120, counts as failure.
                if (body.contentLength() < 0 || size == body.contentLength()) {
                    success = true;
                } else {
                    _MFuncLog.d("网络流保存到文件，长度不相等");
                }
            } else {
                //临时文件不存在
                _MFuncLog.d("临时文件不存在");
            }

        } catch (Exception e) {
            _MFuncLog.d("save2TempFile" + e.getMessage());
        } finally {
            // Both streams are closed on every path, including after an exception.
            _FileUtils.closeQuietly(is);
            _FileUtils.closeQuietly(fos);
        }
        return success;
    }
}
