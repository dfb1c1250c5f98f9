package com.meituan.metrics.exitinfo;

import com.meituan.android.common.metricx.helpers.ContextProvider;
import com.meituan.android.common.metricx.utils.StoreUtils;
import com.meituan.shadowsong.mss.UploadManager;
import com.sankuai.common.utils.IOUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Copies the exit trace into the exitTrace store directory under the given name, then starts the
 * upload of that file.
 */
class ExitInfoManager$2 implements Runnable {
    public final String fileName;
    public final InputStream traceStream;

    @Override
    public final void run() {
        BufferedInputStream bufferedInputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            File dir = StoreUtils.getStoreDir(ContextProvider.getInstance().getContext(), "exitTrace");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, fileName);
            bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file));
            bufferedInputStream = new BufferedInputStream(traceStream);
            byte[] buffer = new byte[8192];
            while (true) {
                int read = bufferedInputStream.read(buffer);
                // A read of 0 or -1 ends the copy.
                if (read <= 0) {
                    break;
                }
                bufferedOutputStream.write(buffer, 0, read);
            }
            // Flushing before the upload makes sure all buffered bytes are in the file the
            // uploader reads.
            bufferedOutputStream.flush();
            UploadManager.getInstance().upload(file, new ExitInfoManager$2$1(file));
        } catch (Throwable th) {
            IOUtils.close(bufferedInputStream);
            IOUtils.close(bufferedOutputStream);
            return;
        }
        IOUtils.close(bufferedInputStream);
        IOUtils.close(bufferedOutputStream);
    }

    public ExitInfoManager$2(String fileName, InputStream traceStream) {
        this.fileName = fileName;
        this.traceStream = traceStream;
    }
}
