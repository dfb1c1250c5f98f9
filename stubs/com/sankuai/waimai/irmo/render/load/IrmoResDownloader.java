// Stands in for the effects SDK's resource downloader: fetches a URL into the cache directory on a worker thread.
package com.sankuai.waimai.irmo.render.load;

import android.os.Handler;
import android.os.Looper;

import com.meituan.android.singleton.ContextSingleton;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class IrmoResDownloader {
    public interface IDownloadListener {
        void onDownloadSuccess(File file);

        void onDownloadFailed();
    }

    public void download(final String url, final IDownloadListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File file = fetch(url);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == null) {
                            return;
                        }
                        if (file != null) {
                            listener.onDownloadSuccess(file);
                        } else {
                            listener.onDownloadFailed();
                        }
                    }
                });
            }
        }, "irmo-download").start();
    }

    public static File fetch(String url) {
        if (url == null || url.isEmpty() || ContextSingleton.context == null) {
            return null;
        }
        File dir = new File(ContextSingleton.context.getCacheDir(), "irmo");
        File file = new File(dir, Integer.toHexString(url.hashCode()));
        if (file.exists()) {
            return file;
        }
        dir.mkdirs();
        File tmp = new File(dir, file.getName() + ".tmp");
        try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(tmp)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } catch (Exception e) {
            tmp.delete();
            return null;
        }
        return tmp.renameTo(file) ? file : null;
    }
}
