/*
 * Maps an identity string to a cache file in the external "irmo/dsl" directory and writes a
 * response body into that file as text. The file name is derived from the identity, so caches made
 * for the same identity share one file. Each write replaces the file's previous content.
 */
package com.sankuai.waimai.irmo.render.cache;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.singleton.ContextSingleton;
import com.sankuai.meituan.retrofit2.ResponseBody;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import okio.ByteString;

/**
 * Description: irmo cache
 */
public abstract class IrmoCache {

    // 缓存文件，同一标识再次写入时用最新的数据覆盖旧的数据
    @NonNull
    public File cacheFile;

    public static class DslCache extends CharStreamCache{
        public DslCache(@NonNull String url) {
            super(url);
        }
    }

    public static class CharStreamCache extends IrmoCache{

        /**
         * 通过 ResponseBody.string() 读取内容，再用 BufferedWriter 写入缓存文件
         * @param responseBody 响应内容
         * @return 写入成功返回 true
         */
        @Override
        public final boolean writeBody(@NonNull ResponseBody responseBody) {
            String result;
            try {
                // string() reads the whole body into memory; a read failure returns false before
                // the file is touched.
                result = responseBody.string();
            } catch (IOException e) {
                return false;
            }
            // A null or empty body returns false, so any earlier cached content stays in place.
            if(TextUtils.isEmpty(result)) {
                return false;
            }
            // FileWriter without the append flag truncates the file, which is how newer data
            // overwrites older data.
            try(BufferedWriter writer = new BufferedWriter(new FileWriter(cacheFile))) {
                writer.write(result);
                writer.flush();
            } catch (IOException e) {
                return false;
            }
            return true;
        }

        public CharStreamCache(@NonNull String identity) {
            super(identity);
        }
    }

    /**
     * 将响应内容写入缓存文件
     * @param cache 响应内容
     * @return 写入成功返回 true
     */
    public abstract boolean writeBody(@NonNull ResponseBody cache);


    public IrmoCache(@NonNull String identity) {
        File cacheDir = CIPStorageCenter.requestExternalFilePath(ContextSingleton.context, "irmo", "dsl");
        if (!cacheDir.exists()) {
            // The directory is created before the file object is built under it.
            cacheDir.mkdirs();
        }
        String uniqueKey;
        try {
            // The MD5 digest of the UTF-8 bytes becomes a 32-character lowercase hex name, so the
            // same identity always gives the same file.
            uniqueKey = ByteString.of(MessageDigest.getInstance("MD5").digest(identity.getBytes("UTF-8"))).hex();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // Falls back to the decimal hashCode, which also gives the same name for the same
            // identity.
            uniqueKey = String.valueOf(identity.hashCode());
        }
        cacheFile = new File(cacheDir, uniqueKey);
    }

    @Nullable
    public static IrmoCache create(@NonNull String identity) {
        // Each call builds a new DslCache instance.
        return new DslCache(identity);
    }
}
