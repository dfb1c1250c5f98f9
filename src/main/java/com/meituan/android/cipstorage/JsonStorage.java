/*
 * Reads a file's text as UTF-8 and keeps one FileEditor per path in a shared map. getEditor
 * creates or returns that editor under a class-wide lock. readFileContent rejects a null context
 * or empty path, then returns the editor's content if the editor is marked loaded or already holds
 * text. Otherwise it opens the file through AtomicFile and reads it in chunks. A missing file or a
 * read error gives null rather than an exception.
 */
package com.meituan.android.cipstorage;

import android.content.Context;
import android.text.TextUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

class JsonStorage {

    /**
     * Holds one editor per path; getEditor adds entries while holding the class lock.
     */
    public static final HashMap<String, FileEditor> editors = new HashMap<>();

    public static class FileEditor {

        public final Context context;

        public final String path;

        /**
         * Volatile so the cache check in readFileContent sees values written by other threads.
         */
        public volatile String content;

        public volatile boolean loaded;

        public FileEditor(Context context, String path) {
            // Prefers the application context so a cached editor does not hold a short-lived
            // context, falling back to the given one when none is returned.
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            this.path = path;
        }

        public static void closeQuietly(Closeable closeable) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException ignore) {
                    // 忽略流的关闭异常
                }
            }
        }
    }

    public synchronized static FileEditor getEditor(Context context, String path) {
        if (!editors.containsKey(path)) {
            editors.put(path, new FileEditor(context, path));
        }
        return editors.get(path);
    }

    public static String readFileContent(Context context, String path) {
        if (context == null || TextUtils.isEmpty(path)) {
            return null;
        }
        FileEditor editor = getEditor(context, path);
        if (editor.context == null || TextUtils.isEmpty(editor.path)) {
            return null;
        }
        // Only the cache check is locked; the file read below runs outside the lock.
        synchronized (editor) {
            if (editor.loaded || editor.content != null) {
                return editor.content;
            }
        }
        String content = null;
        FileInputStream in = null;
        InputStreamReader reader = null;
        try {
            File file = new File(editor.path);
            if (!file.exists()) {
                return null;
            }
            in = new AtomicFile(file).openForRead();
            reader = new InputStreamReader(in, "UTF-8");
            StringBuilder sb = new StringBuilder();
            char[] buffer = new char[16 * 1024];
            int count;
            // read returns -1 at end of stream, and each pass appends only the chars filled; for
            // example, a 20000-char file gives 16384 and then 3616.
            while ((count = reader.read(buffer)) != -1) {
                sb.append(buffer, 0, count);
            }
            content = sb.toString();
        } catch (IOException ignore) {
            // Ignore
        } finally {
            // The reader is closed before the stream it wraps, and closeQuietly skips nulls, so a
            // failure before either is opened is handled.
            FileEditor.closeQuietly(reader);
            FileEditor.closeQuietly(in);
        }
        return content;
    }
}
