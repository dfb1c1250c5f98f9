// Stands in for the maker's image loader fork (fork core not in the first commit): loads http(s), file, content and
// resource images on a background pool, decodes them with the host's BitmapFactory, keeps a memory cache and
// delivers to targets on the main thread.
package com.squareup.picasso;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Picasso {
    public enum LoadedFrom { MEMORY, DISK, NETWORK }

    public enum Priority { LOW, NORMAL, HIGH, IMMEDIATE }

    /** Screen density in dpi, set by the app's image init task. */
    public static volatile int d;
    /** Whether the app's image init task has run. */
    public static volatile boolean l;
    /** Lock of the app's image init task. */
    public static final Object m = new Object();

    /** Global listener that every Glide-backed request also reports to; it never consumes an event. */
    @SuppressWarnings("rawtypes")
    public static com.bumptech.glide.request.RequestListener y = new com.bumptech.glide.request.RequestListener() {
        @Override
        public boolean onException(Exception e, Object model, com.bumptech.glide.request.target.Target target,
                boolean isFirstResource) {
            return false;
        }

        @Override
        public boolean onResourceReady(Object resource, Object model, com.bumptech.glide.request.target.Target target,
                boolean isFromMemoryCache, boolean isFirstResource) {
            return false;
        }
    };

    private static volatile Picasso singleton;

    /** Resource id that requests built from a uri carry (none). */
    public final int a = 0;
    final Context context;
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final LruCache<String, Bitmap> memoryCache;
    private volatile boolean paused;

    Picasso(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // The cache holds an eighth of the heap limit, while Picasso's own default sizes its
        // memory cache at about a seventh of the app's memory class.
        int max = (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE);
        memoryCache = new LruCache<String, Bitmap>(max) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    public static Picasso with(Context context) {
        if (singleton == null) {
            synchronized (Picasso.class) {
                if (singleton == null) {
                    singleton = new Picasso(context);
                }
            }
        }
        return singleton;
    }

    /** Model loaders registered by model class (for example the file-archive loader). */
    public static final java.util.Map<Class<?>, com.squareup.picasso.load.data.ModelLoader<?, ?>> modelLoaders = new java.util.concurrent.ConcurrentHashMap<>();

    /** Registers the loader that turns a model of modelClass into dataClass data. */
    public static <T, Y> void s(Context context, Class<T> modelClass, Class<Y> dataClass, com.squareup.picasso.load.data.ModelLoader<T, Y> loader) {
        modelLoaders.put(modelClass, loader);
    }

    public static Picasso u(Context context) {
        return with(context);
    }

    /** Sets up the loader early in the app's start. */
    public static void i(Context context) {
        with(context);
    }

    /** Second init step of the app's image task: records the screen density. */
    public static void k(Context context) {
        d = with(context).context.getResources().getDisplayMetrics().densityDpi;
    }

    /** Pauses delivery of new requests. */
    public static void r(Context context) {
        with(context).paused = true;
    }

    /** Resumes delivery of requests. */
    public static void t(Context context) {
        with(context).paused = false;
    }

    public RequestCreator load(String path) {
        // An empty or null path gives a request with no source that later fails in decode with an
        // IOException; Picasso returns such a request only for null and throws
        // IllegalArgumentException for a blank path.
        if (TextUtils.isEmpty(path)) {
            return new RequestCreator(this, null, 0, false);
        }
        Uri uri = path.startsWith("/") ? Uri.fromFile(new File(path)) : Uri.parse(path);
        return new RequestCreator(this, uri, 0, false);
    }

    public RequestCreator load(Uri uri) {
        return new RequestCreator(this, uri, 0, false);
    }

    public RequestCreator load(int resourceId) {
        return new RequestCreator(this, null, resourceId, false);
    }

    public RequestCreator p(String path) {
        return load(path);
    }

    /** Loads a file named by the maker's file-archive path. */
    public RequestCreator o(com.meituan.dio.easy.DioFile file) {
        return load(Uri.fromFile(new File(file.getDioPath())));
    }

    /** Loads a local file by its path. */
    public RequestCreator q(String filePath) {
        return load(Uri.fromFile(new File(filePath)));
    }

    public RequestCreator m(Uri uri) {
        return load(uri);
    }

    public RequestCreator l(int resourceId) {
        return load(resourceId);
    }

    /** Clears the memory cache. */
    public void g() {
        memoryCache.evictAll();
    }

    boolean isPaused() {
        return paused;
    }

    Bitmap cached(String key) {
        return memoryCache.get(key);
    }

    interface Callback {
        void onLoaded(Bitmap bitmap, LoadedFrom from);

        void onFailed(Exception e);
    }

    /** Loads on the pool and answers on the main thread. */
    void submit(final Request request, final boolean useCache, final Callback callback) {
        final String key = request.key();
        if (useCache) {
            Bitmap hit = memoryCache.get(key);
            if (hit != null) {
                callback.onLoaded(hit, LoadedFrom.MEMORY);
                return;
            }
        }
        executor.execute(() -> {
            try {
                // Every http(s) load is reported as NETWORK and nothing is kept on disk, whereas
                // Picasso goes through an HTTP disk cache and reports DISK when the response came
                // from it.
                LoadedFrom from = request.uri != null && isRemote(request.uri) ? LoadedFrom.NETWORK : LoadedFrom.DISK;
                Bitmap bitmap = decode(request);
                for (Transformation t : request.transformations) {
                    bitmap = t.transform(bitmap);
                }
                if (useCache) {
                    memoryCache.put(key, bitmap);
                }
                final Bitmap result = bitmap;
                mainHandler.post(() -> callback.onLoaded(result, from));
            } catch (Exception e) {
                mainHandler.post(() -> callback.onFailed(e));
            }
        });
    }

    private static boolean isRemote(Uri uri) {
        return "http".equals(uri.getScheme()) || "https".equals(uri.getScheme());
    }

    private Bitmap decode(Request request) throws IOException {
        byte[] data;
        if (request.uri == null) {
            if (request.resourceId == 0) {
                throw new IOException("no image source");
            }
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), request.resourceId);
            if (bitmap == null) {
                throw new IOException("cannot decode resource " + request.resourceId);
            }
            return scale(bitmap, request);
        }
        try (InputStream in = open(request.uri)) {
            data = readAll(in);
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The sample size is the largest power of two that keeps both sides at or above the
        // target, e.g. 1000x800 for 300x200 gives 2; Picasso instead uses the floored
        // source-to-target ratio, which need not be a power of two.
        if (request.targetWidth > 0 && request.targetHeight > 0 && bounds.outWidth > 0) {
            int sample = 1;
            while (bounds.outWidth / (sample * 2) >= request.targetWidth
                    && bounds.outHeight / (sample * 2) >= request.targetHeight) {
                sample *= 2;
            }
            options.inSampleSize = sample;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (bitmap == null) {
            throw new IOException("cannot decode " + request.uri);
        }
        return scale(bitmap, request);
    }

    private static Bitmap scale(Bitmap bitmap, Request request) {
        // A resize here only shrinks and keeps the aspect ratio; in Picasso, resize alone also
        // scales up and stretches to exactly the target width and height.
        if (request.targetWidth <= 0 || request.targetHeight <= 0
                || (bitmap.getWidth() <= request.targetWidth && bitmap.getHeight() <= request.targetHeight)) {
            return bitmap;
        }
        float ratio = Math.min(request.targetWidth / (float) bitmap.getWidth(),
                request.targetHeight / (float) bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * ratio)),
                Math.max(1, Math.round(bitmap.getHeight() * ratio)), true);
    }

    private InputStream open(Uri uri) throws IOException {
        String scheme = uri.getScheme();
        if (isRemote(uri)) {
            HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(20000);
            if (connection.getResponseCode() >= 300) {
                connection.disconnect();
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + uri);
            }
            return connection.getInputStream();
        }
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return new FileInputStream(uri.getPath());
        }
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot open " + uri);
        }
        return in;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
