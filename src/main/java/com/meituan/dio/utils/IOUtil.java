/*
 * Stream helpers: copy pumps one stream into another and closes both, readBytes drains a stream
 * into an array, and closeQuietly closes a stream while ignoring IOException.
 */
package com.meituan.dio.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IOUtil {
    /**
     * Takes ownership of both streams: they are closed in the finally block even when reading or
     * writing fails, so callers must not reuse them.
     */
    public static void copy(InputStream inputStream, OutputStream outputStream) throws IOException {
        if (inputStream == null) {
            throw new NullPointerException("argument can't be null");
        }
        try {
            BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
            BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(outputStream);
            byte[] buffer = new byte[8192];
            int index;

            while ((index = bufferedInputStream.read(buffer)) != -1) {
                bufferedOutputStream.write(buffer, 0, index);
            }

            // Required: the finally block closes the raw outputStream, not the buffered wrapper,
            // so without this flush the last buffered bytes would never reach it.
            bufferedOutputStream.flush();
        } finally {
            closeQuietly(inputStream);
            closeQuietly(outputStream);
        }
    }


    /**
     * 读取 InputStream to byte[]
     */
    public static byte[] readBytes(InputStream input) throws IOException {
        // Null input gives null rather than an exception, and an empty stream gives a zero-length
        // array. Closing the buffered wrapper also closes input.
        if (input == null) {
            return null;
        }
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        try (BufferedInputStream bufferedInputStream = new BufferedInputStream(input)) {
            int index;
            byte[] buffer = new byte[8192];
            while ((index = bufferedInputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, index);
            }
            outputStream.flush();
            return outputStream.toByteArray();
        } finally {
            outputStream.close();
        }
    }


    /**
     * 尽可能安静地关闭 closeable。忽略任何返回的错误。
     *
     * @param closeable 等待关闭
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }

        // Only IOException is swallowed; a RuntimeException thrown by close still propagates.
        try {
            closeable.close();
        } catch (IOException e) {
        }
    }
}
