// Stands in for the effects SDK's VAP video file loader: downloads the file and tells its listener or video view.
package com.sankuai.waimai.irmo.mach.vap;

import com.sankuai.waimai.irmo.render.engine.vap.IrmoVapVideoView;
import com.sankuai.waimai.irmo.render.load.IrmoResDownloader;

import java.io.File;
import java.lang.ref.WeakReference;

public class VapAnimLoadManager {
    public interface IFileDownloadListener {
        void onDownloadSuccess(File file);

        void onDownloadFailed();
    }

    public final String url;
    public WeakReference<IrmoVapVideoView> callbackRef;
    public IFileDownloadListener downloadListener;

    public VapAnimLoadManager(String url) {
        this.url = url;
    }

    public void download(String url) {
        new IrmoResDownloader().download(url, new IrmoResDownloader.IDownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {
                if (downloadListener != null) {
                    downloadListener.onDownloadSuccess(file);
                }
                IrmoVapVideoView view = callbackRef == null ? null : callbackRef.get();
                if (view != null) {
                    view.onDownloadSuccess(file);
                }
            }

            @Override
            public void onDownloadFailed() {
                if (downloadListener != null) {
                    downloadListener.onDownloadFailed();
                }
                IrmoVapVideoView view = callbackRef == null ? null : callbackRef.get();
                if (view != null) {
                    view.onDownloadFailed();
                }
            }
        });
    }

    public void load(String url) {
        download(url);
    }
}
