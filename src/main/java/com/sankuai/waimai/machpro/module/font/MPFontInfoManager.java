/*
 * Downloads web fonts and stores them on disk under a shared fonts directory, recording each
 * family's file path in CIP storage. A single eager instance holds the Retrofit service, the
 * directory, the storage and the set of URLs being downloaded. A download's response body goes
 * through SaveFontFunc, which writes it to a temp file, moves it into place and records the path.
 * SaveResultSubscriber then clears the URL from the pending set and reports the result to the
 * script callback. When a step fails, errorMessage carries the reason from SaveFontFunc to the
 * subscriber.
 */
package com.sankuai.waimai.machpro.module.font;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.CIPStorageConfig;
import com.meituan.android.singleton.ContextSingleton;
import com.meituan.android.singleton.RetrofitCallFactorySingleton;
import com.sankuai.common.utils.FileUtils;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import com.sankuai.waimai.mach.manager_new.common._FileUtils;
import com.sankuai.waimai.mach.manager_new.common._MFuncLog;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.bridge.MPJSCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.PriorityBlockingQueue;

import rx.Subscriber;
import rx.functions.Func1;

public class MPFontInfoManager {
    /**
     * Created when the class loads, so the directory setup and storage lookup in the constructor
     * run once per process.
     */
    public static volatile MPFontInfoManager instance = new MPFontInfoManager();
    public final String fontDir;
    /**
     * Maps a font family name to the absolute path of its saved .ttf file.
     */
    public final CIPStorageCenter storageCenter;
    public final FontDownloadService fontService;

    public MPFontInfoManager() {
        fontService = new Retrofit.Builder().baseUrl("http://fonts.example/")
                .callFactory(RetrofitCallFactorySingleton.c("defaultokhttp"))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.b())
                .build().create(FontDownloadService.class);

        File fontsDir = CIPStorageCenter.requestFilePath(ContextSingleton.context, "waimai", "machpro_fonts",
                CIPStorageConfig.f);
        fontDir = fontsDir.getAbsolutePath();
        try {
            File dir = new File(fontDir);
            // The mkdirs result is not checked; a directory that cannot be created shows up later
            // as a failed move or temp write.
            if (!dir.exists() || !dir.isDirectory()) {
                dir.mkdirs();
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        storageCenter = CIPStorageCenter.instance(ContextSingleton.context, "waimai_takeout", 1);
    }

    // URLs whose download is in progress
    public final PriorityBlockingQueue<String> pendingUrls = new PriorityBlockingQueue<>();
    /**
     * Set by SaveFontFunc just before it returns false, and read by SaveResultSubscriber when it
     * builds the callback message.
     */
    public String errorMessage = "";

    // Writes the response body into the existing file; true only if the whole body was written.
    public static boolean saveBodyToFile(MPFontInfoManager manager, ResponseBody body, File cacheFile) {
        boolean success = false;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            // The file must already exist, as one made by File.createTempFile does; otherwise
            // nothing is written and false is returned.
            if (cacheFile != null && cacheFile.exists()) {
                is = body.source();
                fos = new FileOutputStream(cacheFile);
                long size = _FileUtils.copy(is, fos);
                // Syncs the data to the device before the length check, so a true result means the
                // bytes are on disk.
                fos.getFD().sync();
                // An unknown length (negative) is accepted as is; a body declaring 1000 bytes but
                // yielding 980 returns false.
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

    /**
     * Ends the download chain: it turns SaveFontFunc's Boolean or any error, including a timeout,
     * into a callback map with success and errorMsg.
     */
    static class SaveResultSubscriber extends Subscriber {
        public final MPFontInfoManager manager;
        public final String url;
        public final MPJSCallBack callback;

        public SaveResultSubscriber(MPFontInfoManager manager, String url, MPJSCallBack callback) {
            this.manager = manager;
            this.url = url;
            this.callback = callback;
        }

        @Override
        public final void onCompleted() {}

        @Override
        public final void onError(Throwable e) {
            // The URL is removed before the callback, even when there is none, so a later call can
            // retry the download.
            manager.pendingUrls.remove(url);
            if (callback != null) {
                MachMap map = new MachMap();
                map.put("success", Boolean.FALSE);
                // A null throwable falls back to the last stored errorMessage.
                map.put("errorMsg", e != null ? e.getMessage() : manager.errorMessage);
                callback.invoke(map);
            }
        }

        @Override
        public final void onNext(Object obj) {
            Boolean success = (Boolean) obj;
            manager.pendingUrls.remove(url);
            if (callback != null) {
                MachMap map = new MachMap();
                map.put("success", success);
                map.put("errorMsg", success ? "字体下载成功" : manager.errorMessage);
                callback.invoke(map);
            }
        }
    }

    /**
     * Runs on each response body: it checks the target path, writes a temp file, moves it to
     * family.ttf and records the path, returning FALSE with errorMessage set at the first failing
     * step.
     */
    static class SaveFontFunc implements Func1 {
        public final MPFontInfoManager manager;
        public final String family;

        public SaveFontFunc(MPFontInfoManager manager, String family) {
            this.manager = manager;
            this.family = family;
        }

        @Override
        public final Object call(Object obj) {
            ResponseBody body = (ResponseBody) obj;
            try {
                // The family name goes straight into the path, so a name like "../x" could point
                // outside fontDir; the check below rejects it.
                String path = manager.fontDir + File.separator + family + ".ttf";
                if (!isInsideDir(manager.fontDir, path)) {
                    manager.errorMessage = "MachPro字体文件路径无效";
                    return Boolean.FALSE;
                }
                // Writing to a temp file first means a partial download never replaces or creates
                // the target .ttf.
                File tempFile = File.createTempFile("mach-", ".ttf", _FileUtils.getTempDir(ContextSingleton.context));
                if (!MPFontInfoManager.saveBodyToFile(manager, body, tempFile)) {
                    tempFile.delete();
                    manager.errorMessage = "MachPro字体临时文件创建失败";
                    return Boolean.FALSE;
                }
                // When this step fails, the temp file is deleted and nothing is recorded in
                // storage.
                if (!FileUtils.e(tempFile.getAbsolutePath(), path)) {
                    tempFile.delete();
                    manager.errorMessage = "MachPro字体文件移动失败";
                    return Boolean.FALSE;
                } else if (!manager.storageCenter.setString(family, path)) {
                    manager.errorMessage = "MachPro字体SP存储失败";
                    return Boolean.FALSE;
                } else {
                    return Boolean.TRUE;
                }
            } catch (IOException e) {
                manager.errorMessage = new StringBuilder("MachPro字体下载失败").append(e.getMessage()).toString();
                return Boolean.FALSE;
            }
        }

        /**
         * Canonical paths resolve ".." and symlinks before comparing. The trailing separator stops
         * sibling matches: with base /data/fonts, the path /data/fonts2/a.ttf fails because it
         * does not start with "/data/fonts/".
         */
        private static boolean isInsideDir(String dir, String path) throws IOException {
            String base = new File(dir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        }
    }
}
