/*
 * Converts between byte buffers and strings for a fixed set of encoding names. createEncoder
 * checks the name against supportedEncodings and returns an anonymous IStringEncoder that captures
 * it. In that encoder, encodeToString turns buffer bytes into text, and getBytes turns text back
 * into a newly wrapped buffer; both switch on the same captured name. Aliases such as
 * "utf8"/"utf-8" and "ucs2"/"utf16le" share a branch, and "binary" is handled exactly like
 * "base64".
 */
package com.meituan.msi.util.file;

import android.text.TextUtils;
import android.util.Base64;

import com.meituan.msi.util.IOUtil;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;

public class CharsetEncoder {
    /**
     * Lookup is an exact, case-sensitive match, so "UTF-8" or "Base64" are rejected; a name
     * present here but absent from the switches reaches their default branch and throws.
     */
    public static final HashSet supportedEncodings = new HashSet();

    static {
        supportedEncodings.add("ascii");
        supportedEncodings.add("base64");
        supportedEncodings.add("binary");
        supportedEncodings.add("hex");
        supportedEncodings.add("ucs2");
        supportedEncodings.add("ucs-2");
        supportedEncodings.add("utf16le");
        supportedEncodings.add("utf-16le");
        supportedEncodings.add("utf8");
        supportedEncodings.add("utf-8");
        supportedEncodings.add("latin1");
    }

    public static IStringEncoder createEncoder(String encoding) {
        // Null, empty or unlisted names give null rather than an encoder, so callers must
        // null-check the result.
        if (TextUtils.isEmpty(encoding) || !supportedEncodings.contains(encoding)) {
            return null;
        }
        return new IStringEncoder() {
            @Override
            public String encodeToString(ByteBuffer buffer) {
                switch (encoding) {
                    case "ascii": {
                        byte[] bytes = IOUtil.toByteArray(buffer);
                        return new String(bytes, StandardCharsets.US_ASCII);
                    }
                    case "base64":
                    case "binary":
                        // Base64 without line breaks: bytes {0x4D, 0x61, 0x6E} give "TWFu". The
                        // Base64 alphabet is plain ASCII, so reading it as UTF-8 loses nothing.
                        return new String(Base64.encode(IOUtil.toByteArray(buffer), Base64.NO_WRAP), StandardCharsets.UTF_8);
                    case "latin1":
                        // ISO-8859-1 maps each byte to the character of the same value, so every
                        // byte sequence decodes without replacement.
                        return new String(IOUtil.toByteArray(buffer), StandardCharsets.ISO_8859_1);
                    case "ucs2":
                    case "ucs-2": {
                        // This sets the order on the caller's buffer object itself; the raw bytes
                        // are then read as UTF-16LE, so {0x41, 0x00} gives "A".
                        buffer.order(ByteOrder.LITTLE_ENDIAN);
                        byte[] bytes = IOUtil.toByteArray(buffer);
                        return new String(bytes, StandardCharsets.UTF_16LE);
                    }
                    case "utf8":
                    case "utf-8":
                        return new String(IOUtil.toByteArray(buffer), StandardCharsets.UTF_8);
                    case "utf16le":
                    case "utf-16le": {
                        buffer.order(ByteOrder.LITTLE_ENDIAN);
                        byte[] bytes = IOUtil.toByteArray(buffer);
                        return new String(bytes, StandardCharsets.UTF_16LE);
                    }
                    case "hex":
                        // Each byte becomes two lowercase hex digits: {0x00, 0x0A} gives "000a",
                        // and an empty buffer gives "".
                        byte[] hexBytes = IOUtil.toByteArray(buffer);
                        return hexBytes.length == 0 ? "" : FileUtil.bytesToHex(hexBytes);
                    default:
                        throw new RuntimeException("Not support " + encoding);
                }
            }

            @Override
            public ByteBuffer getBytes(String content) throws Exception {
                byte[] bytes;
                switch (encoding) {
                    case "base64":
                    case "binary":
                        byte[] data = content.getBytes(StandardCharsets.UTF_8);
                        // Content must be Base64 text; Android's decoder throws
                        // IllegalArgumentException on malformed input, and that reaches the
                        // caller.
                        bytes = Base64.decode(data, Base64.NO_WRAP);
                        return ByteBuffer.wrap(bytes);
                    case "ascii":
                        // String.getBytes replaces characters the charset cannot hold with '?', so
                        // ascii and latin1 writes lose them instead of throwing.
                        return ByteBuffer.wrap(content.getBytes(StandardCharsets.US_ASCII));
                    case "latin1":
                        return ByteBuffer.wrap(content.getBytes(StandardCharsets.ISO_8859_1));
                    case "ucs2":
                    case "ucs-2":
                        // UCS-2 is produced as UTF-16LE, so characters beyond the basic plane
                        // become four-byte surrogate pairs; the buffer is marked little-endian for
                        // later multi-byte reads.
                        return ByteBuffer.wrap(content.getBytes(StandardCharsets.UTF_16LE)).order(ByteOrder.LITTLE_ENDIAN);
                    case "hex":
                        // Two digits per byte, an odd length with a leading zero: "ff" gives {0xFF}
                        // and "0001" gives {0x00, 0x01}. Non-hex text throws NumberFormatException.
                        String hex = content.length() % 2 != 0 ? "0" + content : content;
                        bytes = new byte[hex.length() / 2];
                        for (int i = 0; i < bytes.length; i++) {
                            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
                        }
                        return ByteBuffer.wrap(bytes);
                    case "utf8":
                    case "utf-8":
                        return ByteBuffer.wrap(content.getBytes(StandardCharsets.UTF_8));
                    case "utf16le":
                    case "utf-16le":
                        return ByteBuffer.wrap(content.getBytes(StandardCharsets.UTF_16LE)).order(ByteOrder.LITTLE_ENDIAN);
                    default:
                        throw new UnsupportedEncodingException("Not support " + encoding);
                }
            }
        };
    }

    public interface IStringEncoder {
        String encodeToString(ByteBuffer buffer);

        ByteBuffer getBytes(String content) throws Exception;
    }
}
