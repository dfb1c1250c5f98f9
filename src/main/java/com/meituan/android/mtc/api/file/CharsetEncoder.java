/*
 * Maps encoding names to IStringEncoder objects that turn a ByteBuffer into text and text back
 * into a ByteBuffer. The static block fills the map once when the class loads, and getEncoder only
 * reads it. Several names share one instance: base64 and binary, and utf8 and utf-8. The
 * ucs2/ucs-2 and utf16le/utf-16le pairs use two encoders that behave alike. Keys are lower case
 * and matched exactly, so "UTF-8" finds nothing.
 */
package com.meituan.android.mtc.api.file;

import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.android.mtc.utils.MTCIOUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

public class CharsetEncoder {

    /**
     * This is a raw map, so getEncoder has to cast each value back to IStringEncoder.
     */
    @NonNull public static final HashMap encoders = new HashMap();

    @Nullable
    public static IStringEncoder getEncoder(@Nullable String str) {
        // Null or empty names return null before the map is consulted, and unknown names also give
        // null.
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        return (IStringEncoder) CharsetEncoder.encoders.get(str);
    }

    static {
        // Bytes above 127 decode as the replacement character, and non-ASCII characters encode as
        // '?'.
        CharsetEncoder.encoders.put("ascii", new IStringEncoder() {
            private final Charset charset = StandardCharsets.US_ASCII;

            @Override
            public final String encodeToString(ByteBuffer byteBuffer) {
                return new String(MTCIOUtils.toByteArray(byteBuffer), charset);
            }

            @Override
            public final ByteBuffer getBytes(String str) {
                return ByteBuffer.wrap(str.getBytes(this.charset));
            }
        });
        // NO_WRAP keeps the output on one line, so the bytes of "hi" (68 69) encode to "aGk=".
        IStringEncoder base64Encoder = new IStringEncoder() {
            @Override
            public final String encodeToString(ByteBuffer byteBuffer) {
                return new String(Base64.encode(MTCIOUtils.toByteArray(byteBuffer), Base64.NO_WRAP), IStringEncoder.defaultCharset);
            }

            @Override
            public final ByteBuffer getBytes(String str) {
                // A malformed Base64 string makes Base64.decode throw IllegalArgumentException.
                return ByteBuffer.wrap(Base64.decode(str.getBytes(IStringEncoder.defaultCharset), Base64.NO_WRAP));
            }
        };
        CharsetEncoder.encoders.put("base64", base64Encoder);
        // binary is an alias of base64, so binary data travels as Base64 text.
        CharsetEncoder.encoders.put("binary", base64Encoder);
        CharsetEncoder.encoders.put("hex", new IStringEncoder() {
            @Override
            public final String encodeToString(ByteBuffer byteBuffer) {
                String str = null;
                byte[] array = MTCIOUtils.toByteArray(byteBuffer);
                StringBuilder sb = new StringBuilder();
                // An empty buffer yields null, not an empty string.
                if (array.length > 0) {
                    for (byte b : array) {
                        // Masking turns the signed byte into 0..255, and a single digit gets a
                        // leading zero: -1 gives "ff" and 10 gives "0a".
                        String hexString = Integer.toHexString(b & 255);
                        if (hexString.length() < 2) {
                            sb.append(0);
                        }
                        sb.append(hexString);
                    }
                    str = sb.toString();
                }
                return str;
            }

            @Override
            public final ByteBuffer getBytes(String str) {
                // The text is parsed two digits per byte, so a non-hex character throws
                // NumberFormatException.
                return MTCIOUtils.hexStringToByteBuffer(str);
            }
        });
        IStringEncoder ucs2Encoder = new IStringEncoder() {
            private final Charset charset = StandardCharsets.UTF_16LE;

            @Override
            public final String encodeToString(ByteBuffer byteBuffer) {
                // This switches the caller's buffer to little-endian as a side effect; the
                // decoding itself uses UTF-16LE, two bytes per unit.
                byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
                return new String(MTCIOUtils.toByteArray(byteBuffer), charset);
            }

            @Override
            public final ByteBuffer getBytes(String str) {
                // No byte-order mark is written, so "A" becomes 41 00.
                return ByteBuffer.wrap(str.getBytes(charset)).order(ByteOrder.LITTLE_ENDIAN);
            }
        };
        CharsetEncoder.encoders.put("ucs2", ucs2Encoder);
        CharsetEncoder.encoders.put("ucs-2", ucs2Encoder);
        // This behaves the same as the ucs2 encoder but is a separate instance.
        IStringEncoder utf16leEncoder = new IStringEncoder() {
            private final Charset charset = StandardCharsets.UTF_16LE;

            @Override
            public final String encodeToString(ByteBuffer byteBuffer) {
                byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
                return new String(MTCIOUtils.toByteArray(byteBuffer), charset);
            }

            @Override
            public final ByteBuffer getBytes(String str) {
                return ByteBuffer.wrap(str.getBytes(charset)).order(ByteOrder.LITTLE_ENDIAN);
            }
        };
        CharsetEncoder.encoders.put("utf16le", utf16leEncoder);
        CharsetEncoder.encoders.put("utf-16le", utf16leEncoder);
        IStringEncoder utf8Encoder = new IStringEncoder() {
            @Override
            public final String encodeToString(ByteBuffer byteBuffer) {
                // defaultCharset is the interface constant UTF-8, reached through this.
                return new String(MTCIOUtils.toByteArray(byteBuffer), this.defaultCharset);
            }

            @Override
            public final ByteBuffer getBytes(String str) {
                return ByteBuffer.wrap(str.getBytes(this.defaultCharset));
            }
        };
        CharsetEncoder.encoders.put("utf8", utf8Encoder);
        CharsetEncoder.encoders.put("utf-8", utf8Encoder);
        CharsetEncoder.encoders.put("latin1", new IStringEncoder() {
            private final Charset charset = StandardCharsets.ISO_8859_1;

            @Override
            public final String encodeToString(ByteBuffer byteBuffer) {
                return new String(MTCIOUtils.toByteArray(byteBuffer), charset);
            }

            @Override
            public final ByteBuffer getBytes(String str) {
                // Characters above U+00FF cannot be mapped and become '?'.
                return ByteBuffer.wrap(str.getBytes(this.charset));
            }
        });
    }

    /**
     * getBytes declares Exception because decoding text can fail, as with bad Base64 or hex input.
     */
    public interface IStringEncoder {
        Charset defaultCharset = StandardCharsets.UTF_8;

        String encodeToString(ByteBuffer byteBuffer);

        ByteBuffer getBytes(String str) throws Exception;
    }
}
