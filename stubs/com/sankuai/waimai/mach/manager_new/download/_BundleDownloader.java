// Stand-in for Mach's bundle downloader: fetches a bundle's zip over HTTP, unpacks it and moves it into the bundle store.
package com.sankuai.waimai.mach.manager_new.download;

import com.meituan.android.singleton.ContextSingleton;
import com.sankuai.android.jarvis.Jarvis;
import com.meituan.android.singleton.RetrofitCallFactorySingleton;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.waimai.mach.manager.download.exception.DownloadException;
import com.sankuai.waimai.mach.manager.download.service.FileDownloadService;
import com.sankuai.waimai.mach.manager.download.update.BundleInfo;
import com.sankuai.waimai.mach.manager_new.common._BundleUtil;
import com.sankuai.waimai.mach.manager_new.common._FileUtils;
import com.sankuai.waimai.mach.manager_new.ioq._BundleIOQueue;

import java.io.File;
import java.util.concurrent.Executor;

public class _BundleDownloader {
    public final FileDownloadService fileDownloadService = new Retrofit.Builder()
            .baseUrl("http://files.example/")
            .callFactory(RetrofitCallFactorySingleton.getCallFactory("defaultokhttp")).build().create(FileDownloadService.class);
    public final Executor executor = Jarvis.newSingleThreadExecutor("machBundleDownload");
    public final _BundleIOQueue ioQueue;
    public _IDownloadCallback callback;

    public _BundleDownloader(_BundleIOQueue ioQueue) {
        this.ioQueue = ioQueue;
    }

    public void download(final BundleInfo bundleInfo) {
        DownloadTask.Builder builder = new DownloadTask.Builder(fileDownloadService, bundleInfo);
        builder.taskExecutor = executor;
        builder.callbackExecutor = executor;
        builder.savePath = "mach";
        builder.callback = new DownloadTask.Callback() {
            @Override
            public void onResponse(Response<ResponseBody> response) {
                File zip = new File(_BundleUtil.getDownloadPath(bundleInfo));
                String temp = _FileUtils.getUnzipTempPath(ContextSingleton.context) + File.separator + _BundleUtil.getBundleKey(bundleInfo);
                if (!response.isSuccessful() || !_FileUtils.writeResponseToFile(response, zip)) {
                    onFail(null, 18011);
                } else if (!_FileUtils.unzip(zip, temp, _BundleUtil.getBundleKey(bundleInfo))) {
                    onFail(null, 18004);
                } else {
                    ioQueue.enqueueMove(bundleInfo, temp, _BundleUtil.getBundlePath(bundleInfo));
                    if (callback != null) {
                        callback.onDownloadSuccess(bundleInfo);
                    }
                }
                zip.delete();
            }

            @Override
            public void onFail(Throwable t, int errCode) {
                if (callback != null) {
                    callback.onDownloadFailed(bundleInfo, new DownloadException(errCode));
                }
            }
        };
        builder.build().start();
    }
}
