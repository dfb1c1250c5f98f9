/*
 * Copies content from a Uri into a local file through the privacy content resolver. It also builds
 * this app's passport FileProvider authority and checks whether a Uri belongs to it.
 */
package com.meituan.passport.utils;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.meituan.android.privacy.interfaces.MtContentResolver;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.singleton.ContextSingleton;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okio.Okio;

public class PassportFileProviderUtils {

    /**
     * Creates the parent folders and the file when they are missing, then streams the Uri content
     * in with Okio. FileOutputStream truncates by default, so any existing content is overwritten.
     * It throws IOException when the resolver or input stream is null or when folder or file
     * creation fails. Both streams are closed quietly in finally, even if only one was opened.
     */
    public static void copyUriToFile(Uri srcUri, File dstFile) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            TextUtils.isEmpty("pt-b1e231683c593300");
            MtContentResolver resolver = Privacy.createContentResolver(ContextSingleton.context, "pt-b1e231683c593300");
            if (resolver != null) {
                if (!dstFile.getParentFile().exists() && !dstFile.getParentFile().mkdirs()) {
                    throw new IOException("创建文件夹失败, path = " + dstFile.getParent());
                }

                if ((!dstFile.exists()) && (!dstFile.createNewFile())) {
                    throw new IOException("创建文件失败, path = " + dstFile.getAbsolutePath());
                }
                inputStream = resolver.openInputStream(srcUri);
            } else {
                throw new IOException("MtContentResolver is null");
            }

            if (inputStream == null) {
                throw new IOException("copyUri InputStream is null");
            }
            outputStream = new FileOutputStream(dstFile);
            // readAll keeps reading until the input ends, writing everything to the file.
            Okio.buffer(Okio.source(inputStream)).readAll(Okio.sink(outputStream));
        } finally {
            Utils.closeQuietly(inputStream);
            Utils.closeQuietly(outputStream);
        }
    }

    /**
     * 以当前应用 package name 加固定后缀构成的 fileProvider authority
     */
    public static String getFileProviderAuthority() {
        // Example: package com.example.app gives com.example.app.MeituanPassportFileProvider.
        return ContextSingleton.context.getPackageName() + ".MeituanPassportFileProvider";
    }

    public static boolean isFileProviderUri(@NonNull Uri uri) {
        String authority = getFileProviderAuthority();
        // Requires both the content scheme and an exact authority match; TextUtils.equals treats a
        // null authority as a mismatch.
        return "content".equals(uri.getScheme()) && TextUtils.equals(authority, uri.getAuthority());
    }
}
