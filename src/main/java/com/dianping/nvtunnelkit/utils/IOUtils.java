/*
 * Byte-buffer and stream helpers: allocation capped by a size limit, closing that logs rather than
 * throws, and partial copying between buffers that never overflows the destination.
 */
package com.dianping.nvtunnelkit.utils;

import com.dianping.nvtunnelkit.exception.DataSizeLimitException;
import com.dianping.nvtunnelkit.logger.Logger;

import java.io.Closeable;
import java.io.IOException;
import java.nio.ByteBuffer;

public class IOUtils {
    /**
     * 申请限制长度的{@link ByteBuffer}对象.
     * @param length 长度
     * @param limit 限制长度
     * @return {@link ByteBuffer}对象
     * @throws DataSizeLimitException {@link DataSizeLimitException}
     */
    public static ByteBuffer allocateLimitedBuffer(int length, int limit)
            throws DataSizeLimitException {
        // A length equal to the limit is still allowed; only a strictly larger one throws.
        if (length > limit) {
            throw new DataSizeLimitException("expected buffer size > " + limit, length);
        }
        return ByteBuffer.allocate(length);
    }

    /**
     * 安全关闭流对象
     * @param closeable 可关闭流对象
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException e) {
            // The IOException is logged and swallowed, so callers can close in finally blocks
            // without extra handling.
            Logger.logThrowable(e);
        }
    }

    /**
     * 将 src 中的数据尽可能多地写入 dst，不超过 dst 的剩余空间.
     */
    public static void transferBuffer(ByteBuffer src, ByteBuffer dst) {
        if (dst == null) return;
        int srcRemaining = src.remaining();
        int dstRemaining = dst.remaining();
        if (dstRemaining >= srcRemaining) {
            dst.put(src);
        } else {
            int srcLimit = src.limit();
            // Narrowing src's limit makes put copy exactly dstRemaining bytes; e.g. with 10 bytes
            // left in src and 4 free in dst, 4 are copied, and restoring the limit leaves the
            // other 6 unread in src.
            src.limit(src.position() + dstRemaining);
            dst.put(src);
            src.limit(srcLimit);
        }
    }
}
