/*
 * Computes MD5 digests as lowercase hexadecimal strings, either of a string's UTF-8 bytes or of
 * all or part of a file. File hashing opens the file through FileUtil.openFileStream, so an
 * encrypted file is hashed on its transformed content. It checks a shared AtomicBoolean before
 * each read of at most 1024 bytes, so another thread can stop it. Every digest is turned into text
 * by bytesToHex.
 */
package com.sankuai.xm.file.util;

import com.sankuai.xm.base.util.IOUtils;
import com.sankuai.xm.base.util.JavaUtil;

import java.io.IOException;
import java.io.InputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.atomic.AtomicBoolean;

public class Encoder {
    public static String md5(String str) {
        if (str == null) {
            return null;
        }

        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(str.getBytes("UTF-8"));
            return bytesToHex(messageDigest.digest());
        } catch (Exception e) {
            // Any failure here yields null, whereas the file methods return an empty string.
            return null;
        }
    }

    /**
     * 获取一个文件的md5值
     */
    public static String fileMD5Whole(String path, AtomicBoolean cancel) {
        // A size of -1 makes fileMD5Range read until end of stream.
        return fileMD5Range(path, 0, -1, cancel);
    }

    /**
     * 获取文件从offset开始、长度为size字节的md5值，size不大于0时读到文件末尾；取消或出错时返回空串
     */
    public static String fileMD5Range(String path, long offset, long size, AtomicBoolean cancel) {
        InputStream in = null;
        DigestInputStream digestInputStream = null;
        // The first read is capped at size when size is below 1024; a non-positive size means no
        // limit.
        int read = (size > 0 && 1024L > size) ? (int) size : 1024;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            in = FileUtil.openFileStream(path);
            digestInputStream = new DigestInputStream(in, md);
            if (offset > 0) {
                // Bytes passed over by skip are not fed to the digest, so only the requested range
                // is hashed.
                digestInputStream.skip(offset);
            }

            long pos = 0;
            byte[] buffer = new byte[1024];

            while (!cancel.get()) {
                int n = digestInputStream.read(buffer, 0, read);
                if (n > 0) {
                    pos += n;
                    if (pos == size) {
                        break;
                    }
                    // Shrinks the last read so pos lands exactly on size: with size 2500 the reads
                    // are 1024, 1024, then 452, and pos reaches 2500 and breaks.
                    read = (size > 0 && (pos + 1024L) > size) ? (int) (size - pos) : 1024;
                } else {
                    break;
                }
            }
            // A set cancel flag returns an empty string instead of a digest of the bytes read so
            // far.
            if (cancel.get()) {
                return "";
            }

            md = digestInputStream.getMessageDigest();
            byte[] resultByteArray = md.digest();
            return bytesToHex(resultByteArray);
        } catch (NoSuchAlgorithmException noalgex) {
            FileLogUtil.logDebug("Encoder::fileMD5: path: %s, msg: %s", path, JavaUtil.throwableToString(noalgex));
        } catch (IOException ioex) {
            FileLogUtil.logDebug("Encoder::fileMD5: path: %s, msg: %s", path, JavaUtil.throwableToString(ioex));
        } finally {
            IOUtils.closeQuietly(in);
        }

        return "";
    }

    public static final char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6',
            '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * 字节转十六进制
     *
     * @param bytes 需要转换的byte数组
     * @return 转换后的Hex字符串
     */
    public static String bytesToHex(byte[] bytes) {
        // 一个byte为8位，可用两个十六进制位标识
        char[] buf = new char[bytes.length * 2];
        int value = 0;
        int index = 0;
        for (byte b : bytes) { // 使用除与取余进行转换
            if (b < 0) {
                // Maps a signed byte into 0..255, so -1 becomes 255, which prints as "ff".
                value = 256 + b;
            } else {
                value = b;
            }

            buf[index++] = hexDigits[value >> 4];
            buf[index++] = hexDigits[value % 16];
        }

        return new String(buf);
    }
}
