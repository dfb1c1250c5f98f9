/*
 * Converts between hex strings, input streams, byte arrays and ByteBuffer, and closes resources.
 * Both stream readers close the stream on success: readStreamSegment always does, and
 * readStreamToByteBuffer does when isClosed is set. Both log errors and return null instead of
 * throwing.
 */
package com.meituan.android.mtc.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.android.mtc.log.MTCLogUtils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * IO related util functions, including {@link ByteBuffer} operations
 */
public class MTCIOUtils {

    /**
     * Odd-length input gets a leading zero. Example: "abc" becomes "0abc", which gives bytes 0x0a
     * and 0xbc. A non-hex character throws NumberFormatException to the caller.
     */
    @NonNull
    public static ByteBuffer hexStringToByteBuffer(@NonNull String hexString) {
        int len = hexString.length();
        String tmp = hexString;
        byte[] bytes;
        if (len % 2 == 1) {
            bytes = new byte[(len + 1) / 2];
            tmp = "0" + tmp;
        } else {
            bytes = new byte[len / 2];
        }
        for (int i = 0, j = 0; j < len; i++, j += 2) {
            bytes[i] = (byte) Integer.parseInt(tmp.substring(j, j + 2), 16);
        }
        return ByteBuffer.wrap(bytes);
    }

    /**
     * Skips offset bytes and then reads up to segmentLen bytes. Bytes past the end of the stream
     * stay zero in the buffer. With dst given, the method copies at most dst.remaining() bytes and
     * flips dst so it is ready to read. A null stream or a negative length is caught and returns
     * null.
     */
    @Nullable
    public static ByteBuffer readStreamSegment(@Nullable InputStream inputStream, int offset,
                                               int segmentLen, @Nullable ByteBuffer dst) {
        try {
            if (inputStream.markSupported()) {
                inputStream.mark(offset + segmentLen);
            }
            inputStream.skip(offset);
            byte[] buffer = new byte[segmentLen];
            int len = segmentLen;
            int off = 0;
            int total = 0;
            if (len < 0) {
                throw new IndexOutOfBoundsException("len is negative");
            }
            while (total < len) {
                // A single read may return fewer bytes than requested, so the loop keeps reading
                // until the segment is full or the stream ends.
                int result = inputStream.read(buffer, off + total, len - total);
                if (result == -1) {
                    break;
                }
                total += result;
            }
            if (inputStream.markSupported()) {
                inputStream.reset();
            }
            inputStream.close();
            if (dst == null) {
                return ByteBuffer.wrap(buffer);
            } else {
                ((Buffer) dst.put(buffer, 0, Math.min(dst.remaining(), segmentLen))).flip();
            }
            return dst;
        } catch (RuntimeException | IOException ex) {
            MTCLogUtils.logError("MTCIOUtils", ex.getLocalizedMessage());
        }
        return null;
    }

    /**
     * Reads the stream to its end in 4 KiB chunks. The stream is closed only when isClosed is true
     * and the read succeeded.
     */
    @Nullable
    public static ByteBuffer readStreamToByteBuffer(@Nullable InputStream inputStream, boolean isClosed) {
        if (inputStream == null) {
            return null;
        }
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int read;
            while ((read = inputStream.read(b)) != -1) {
                baos.write(b, 0, read);
            }
            byte[] bytes = baos.toByteArray();
            if (isClosed) {
                inputStream.close();
            }
            return ByteBuffer.wrap(bytes);
        } catch (IOException e) {
            MTCLogUtils.logError("MTCIOUtils", "readByteBuffer " + e);
        }
        return null;
    }

    /**
     * mark and reset restore the buffer's position, so the caller's buffer can still be read
     * afterwards. A null buffer gives an empty array.
     */
    public static byte[] toByteArray(@Nullable ByteBuffer byteBuffer) {
        if (byteBuffer == null) {
            return new byte[0];
        }
        ((Buffer) byteBuffer).mark();
        byte[] bytes = new byte[byteBuffer.remaining()];
        byteBuffer.get(bytes);
        ((Buffer) byteBuffer).reset();
        return bytes;
    }

    /**
     * Each closeable is closed separately, so one that throws IOException does not stop the others
     * from closing.
     */
    public static void closeAll(@Nullable Closeable... closeables) {
        for (Closeable closeable : closeables) {
            try {
                if (closeable != null) {
                    closeable.close();
                }
            } catch (IOException e) {
                MTCLogUtils.logError("MTCIOUtils", "safeCloseAll " + e);
            }
        }
    }
}
