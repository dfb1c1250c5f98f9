/*
 * Computes an MD5 or SHA-256 hex digest, either of a file named by the request (dataType 0) or of
 * the UTF-8 bytes of the request text (any other dataType). A positive offset smaller than the
 * data length limits hashing to that many bytes. The bytes come from the head when direct is
 * "head" and from the tail otherwise. Partial file reads go through RandomAccessFile. Whole files
 * are streamed through MessageDigest for SHA-256 or handed to FileUtil.getMappedFileMd5 for MD5.
 * Every path ends at one check: an empty result is reported as error 20003, and any other result
 * is returned as the hash.
 */
package com.meituan.msi.api.file;

import android.text.TextUtils;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.MSIError;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.util.IOUtil;
import com.meituan.msi.util.file.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

public class FileHash implements IMsiApi {

    @MsiApiMethod(name = "getHash", request = GetHashParam.class, response = GetHashResponse.class)
    public void getHash(GetHashParam param, MsiContext context) {
        String filePath;
        String result = "";
        int type = param.dataType;
        String data = param.data;
        int offset = param.offset;
        String position = param.direct;
        String hashType = param.hashType;
        // A missing hash type means md5, and every branch below also treats any unrecognised type
        // as md5.
        if (TextUtils.isEmpty(hashType)) hashType = "md5";
        //文件路径方式
        if (type == 0) {
            // When the check fails, result stays empty and the request ends in the 20003 error at
            // the bottom.
            if (FileUtil.checkFileExists(data, context, 2)) {
                filePath = context.getFileProvider().getRealPath(data);
                File file = new File(filePath);
                long length = file.length();
                //只读取文件的部分数据时，使用RandomAccessFile读取
                if (offset > 0 && offset < length) {

                    try (RandomAccessFile randoms = new RandomAccessFile(file, "r")) {

                        // Only the exact value "head" reads from the start. Any other direct seeks
                        // to length minus offset, so length 100 with offset 30 reads bytes 70 to
                        // 99.
                        if (position.equals("head")) {
                            randoms.seek(0);
                        } else {
                            //从结尾开始读
                            randoms.seek(length - offset);
                        }
                        ByteBuffer byteBuffer = ByteBuffer.allocate(offset);
                        // A single read may return fewer bytes than asked for, so a short read is
                        // reported as 20002 instead of hashing partial data.
                        int readLen = randoms.read(byteBuffer.array(), 0, offset);
                        if (readLen != offset) {
                            context.onError("readLen is not offset", MSIError.createLevel2Error(20002));
                        } else {
                            byte[] buffer = byteBuffer.array();
                            switch (hashType) {
                                case "sha256":
                                    result = FileUtil.getSha256(buffer);
                                    break;
                                case "md5":
                                default:
                                    result = FileUtil.getMd5(buffer);
                                    break;
                            }
                        }
                    } catch (IOException e) {
                        result = "";
                        context.onError("get hash exception: " + e.getMessage(), MSIError.createLevel2Error(20001));
                    }
                } else {
                    // Whole-file path, reached when the offset does not mark a proper prefix or
                    // suffix.
                    switch (hashType) {
                        case "sha256":
                            // A path that is not a regular file, such as a directory, leaves
                            // result empty.
                            if (file.isFile()) {
                                FileInputStream fis = null;
                                try {
                                    // Streams the file in 4096-byte chunks so it is never held in
                                    // memory at once. Exceptions are only printed, which leaves
                                    // result empty for the 20003 error.
                                    MessageDigest digest = MessageDigest.getInstance("SHA-256");
                                    fis = new FileInputStream(file);
                                    byte[] buffer = new byte[4096];
                                    int length2;
                                    // read returns -1 at end of stream; a zero-length read simply
                                    // loops again.
                                    while ((length2 = fis.read(buffer)) >= 0) {
                                        digest.update(buffer, 0, length2);
                                    }
                                    byte[] bytes = digest.digest();
                                    result = FileUtil.bytesToHex(bytes);
                                } catch (final Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    IOUtil.closeQuietly(fis);
                                }
                            }
                            break;
                        case "md5":
                        default:
                            result = FileUtil.getMappedFileMd5(file);
                            break;
                    }
                }
            }
        } else { //文本方式
            // Text mode counts offset in UTF-8 bytes, not characters, so a cut can land inside a
            // multibyte character.
            byte[] buffer = data.getBytes(StandardCharsets.UTF_8);
            byte[] subBuffer;
            if (offset > 0 && offset < buffer.length) {
                if (position.equals("head")) {
                    subBuffer = Arrays.copyOfRange(buffer, 0, offset);
                } else {
                    //从结尾开始读
                    subBuffer = Arrays.copyOfRange(buffer, buffer.length - offset, buffer.length);
                }
                if ("sha256".equals(hashType)) {
                    result = FileUtil.getSha256(subBuffer);
                } else {
                    result = FileUtil.getMd5(subBuffer);
                }
            } else {
                if ("sha256".equals(hashType)) {
                    result = FileUtil.getSha256(buffer);
                } else {
                    result = FileUtil.getMd5(buffer);
                }
            }
        }

        // Catches every path that produced no hash, such as a missing file or a failed digest, and
        // reports 20003.
        if (TextUtils.isEmpty(result)) {
            context.onError("failed to obtain hash", MSIError.createLevel2Error(20003));
        } else {
            GetHashResponse response = new GetHashResponse();
            response.hash = result;
            context.onSuccess(response);
        }

    }
}
