// Stand-in for the irmo effect SDK's resource downloader: fetches a URL into the app's cache on a worker thread.
package com.sankuai.waimai.irmo.render.load;

import android.app.AppGlobals;
import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class IrmoResDownloader {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public interface IDownloadListener {
        void onDownloadSuccess(File file);

        void onDownloadFailed();
    }

    /** Downloads url once; the listener hears the cached file or the failure. */
    public void download(final String url, final IDownloadListener listener) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                File file = fetch(url);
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

    private static File fetch(String url) {
        if (url == null || url.isEmpty()) {
            return null;
        }
        Context context = AppGlobals.getInitialApplication();
        if (context == null) {
            return null;
        }
        File dir = new File(context.getCacheDir(), "irmo");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, Integer.toHexString(url.hashCode()));
        if (file.exists() && file.length() > 0) {
            return file;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15_000);
            connection.setReadTimeout(15_000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            }
            return file;
        } catch (Exception e) {
            file.delete();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
