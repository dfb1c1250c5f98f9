// Stands in for libpag's PAGFile (not served by a registry; its renderer is native): holds a PAG file's bytes.
package org.libpag;

import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class PAGFile {
    public interface LoadListener {
        void onLoad(PAGFile file);
    }

    /** Stand-in timeline: the renderer that would read the file's own duration is not rebuilt. */
    static final long DURATION_MS = 1000;
    private static final Executor LOADER = Executors.newSingleThreadExecutor();

    final String path;
    final byte[] bytes;

    private PAGFile(String path, byte[] bytes) {
        this.path = path;
        this.bytes = bytes;
    }

    /** Null when the asset cannot be read, as the library answers for a missing or bad file. */
    public static PAGFile Load(AssetManager assets, String fileName) {
        try (InputStream in = assets.open(fileName)) {
            return read(fileName, in);
        } catch (IOException e) {
            return null;
        }
    }

    public static PAGFile Load(String path) {
        try (InputStream in = new FileInputStream(path)) {
            return read(path, in);
        } catch (IOException e) {
            return null;
        }
    }

    /** Loads PATH off the main thread; LISTENER hears the file (or null) on the main thread. */
    public static void b(String path, LoadListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        LOADER.execute(() -> {
            PAGFile file = Load(path);
            if (listener != null) {
                main.post(() -> listener.onLoad(file));
            }
        });
    }

    private static PAGFile read(String path, InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.size() == 0 ? null : new PAGFile(path, out.toByteArray());
    }
}
