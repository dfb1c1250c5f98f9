// Stand-in for the channel SDK's APK reader: finds the APK Signing Block (before the central directory) and its id-value pairs.
package com.meituan.android.walle;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.LinkedHashMap;
import java.util.Map;

final class ApkUtil {
    static final long APK_SIG_BLOCK_MAGIC_HI = 0x3234206b636f6c42L;
    static final long APK_SIG_BLOCK_MAGIC_LO = 0x20676953204b5041L;
    static final int EOCD_MIN_SIZE = 22;

    private ApkUtil() {
    }

    /** Offset of the central directory, read from the End of Central Directory record. */
    static long findCentralDirStartOffset(FileChannel fc) throws IOException {
        long fileSize = fc.size();
        int maxCommentSize = (int) Math.min(0xffff, Math.max(0, fileSize - EOCD_MIN_SIZE));
        ByteBuffer buf = ByteBuffer.allocate(EOCD_MIN_SIZE).order(ByteOrder.LITTLE_ENDIAN);
        for (int commentSize = 0; commentSize <= maxCommentSize; commentSize++) {
            long eocdOffset = fileSize - EOCD_MIN_SIZE - commentSize;
            buf.clear();
            fc.read(buf, eocdOffset);
            if (buf.getInt(0) == 0x06054b50 && (buf.getShort(20) & 0xffff) == commentSize) {
                return buf.getInt(16) & 0xffffffffL;
            }
        }
        throw new IOException("ZIP End of Central Directory record not found");
    }

    static Pair<ByteBuffer, Long> findApkSigningBlock(FileChannel fc) throws IOException, SignatureNotFoundException {
        long centralDirOffset = findCentralDirStartOffset(fc);
        if (centralDirOffset < 32) {
            throw new SignatureNotFoundException("APK too small for APK Signing Block");
        }
        ByteBuffer footer = ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN);
        fc.read(footer, centralDirOffset - 24);
        if (footer.getLong(8) != APK_SIG_BLOCK_MAGIC_LO || footer.getLong(16) != APK_SIG_BLOCK_MAGIC_HI) {
            throw new SignatureNotFoundException("No APK Signing Block before ZIP Central Directory");
        }
        long sizeInFooter = footer.getLong(0);
        if (sizeInFooter < 24 || sizeInFooter > Integer.MAX_VALUE - 8) {
            throw new SignatureNotFoundException("APK Signing Block size out of range: " + sizeInFooter);
        }
        int totalSize = (int) (sizeInFooter + 8);
        long blockOffset = centralDirOffset - totalSize;
        if (blockOffset < 0) {
            throw new SignatureNotFoundException("APK Signing Block offset out of range: " + blockOffset);
        }
        ByteBuffer block = ByteBuffer.allocate(totalSize).order(ByteOrder.LITTLE_ENDIAN);
        fc.read(block, blockOffset);
        if (block.getLong(0) != sizeInFooter) {
            throw new SignatureNotFoundException("APK Signing Block sizes in header and footer do not match");
        }
        return new Pair<>(block, blockOffset);
    }

    /** The id-value pairs between the block's size header and its footer. */
    static Map<Integer, ByteBuffer> findIdValues(ByteBuffer apkSigningBlock) throws SignatureNotFoundException {
        ByteBuffer pairs = apkSigningBlock.duplicate().order(ByteOrder.LITTLE_ENDIAN);
        pairs.position(8);
        pairs.limit(apkSigningBlock.capacity() - 24);
        Map<Integer, ByteBuffer> idValues = new LinkedHashMap<>();
        while (pairs.remaining() >= 8) {
            long len = pairs.getLong();
            if (len < 4 || len > pairs.remaining()) {
                throw new SignatureNotFoundException("APK Signing Block entry size out of range: " + len);
            }
            int next = (int) (pairs.position() + len);
            int id = pairs.getInt();
            ByteBuffer value = ByteBuffer.wrap(pairs.array(), pairs.arrayOffset() + pairs.position(), (int) len - 4).slice();
            idValues.put(id, value);
            pairs.position(next);
        }
        return idValues;
    }
}
