/*
 * Encrypts outgoing form request bodies, and decrypts and decodes binary responses, with one
 * symmetric cipher whose key and IV are restored in a static initializer before any use. Each
 * direction tries a native routine first and falls back to javax.crypto with the same
 * transformation, key and IV. wrapInputStream replaces form streams, including those inside a
 * chain, with wrappers whose openStream yields the encrypted body. decrypt gunzips the payload on
 * the Java path, and decodeObject turns the plain bytes into a DPObject, an array or a String
 * according to a leading tag byte.
 */
package com.dianping.dataservice.mapi.impl;

import android.os.Parcelable;

import com.dianping.archive.DPObject;
import com.dianping.dataservice.mapi.MApiFormInputStream;
import com.dianping.dataservice.mapi.MapiGzipWarpInputStream;
import com.dianping.util.ChainInputStream;
import com.dianping.util.NativeHelper;
import com.dianping.util.WrapInputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 服务端通信协议调制。
 * <p>加密表单请求体。</p>
 * <p>解码[<strong>Binary</strong>]响应结果，解密，<strong>依赖DPObject</strong>。</p>
 *
 */
public class MapiProtocol {

    /**
     * The characters before the first slash give the key algorithm via substring(0, 3); with no
     * padding mode, every input must be whole 16-byte blocks.
     */
    public static final String transformation = new String(new char[]{
            'A', 'E', 'S', '/', 'C', 'B', 'C', '/', 'N', 'o', 'P', 'a', 'd', 'd', 'i', 'n', 'g'
    });
    public static final byte[] key = {
            0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0
    };
    public static final byte[] iv = {
            0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0
    };

    // Restores the key and IV bytes in place.
    static {
        // The key is rebuilt forward from index 0 with a running XOR, so each stored byte becomes
        // the starting salt XORed with every original byte up to it; the IV is rebuilt the same
        // way backward from index 15 with its own salt.
        byte salt = 24;
        int index = 0;

        for (int keyLength = 16; index < keyLength; ++index) {
            salt ^= key[index] & 255;
            key[index] = salt;
        }

        salt = 97;
        index = 15;

        for (int end = -1; index > end; --index) {
            salt ^= iv[index] & 255;
            iv[index] = salt;
        }
    }

    /**
     * Both form and gzip stream types are wrapped whole. Inside a chain only MApiFormInputStream
     * parts are wrapped and a new chain is built; any other stream is returned unchanged.
     */
    public static InputStream wrapInputStream(InputStream in) {
        if (in instanceof MApiFormInputStream) {
            return new MApiFormWrapper((WrapInputStream) in);
        } else if (in instanceof MapiGzipWarpInputStream) {
            return new MApiFormWrapper((WrapInputStream) in);
        } else if (in instanceof ChainInputStream) {
            ChainInputStream chainInputStream = (ChainInputStream) in;
            InputStream[] streams = chainInputStream.streams;
            InputStream[] wrappedStreams = new InputStream[streams.length];

            for (int i = 0; i < streams.length; i++) {
                InputStream stream = streams[i];
                if (stream instanceof MApiFormInputStream) {
                    stream = new MApiFormWrapper((WrapInputStream) stream);
                }
                wrappedStreams[i] = stream;
            }

            return new ChainInputStream(wrappedStreams);
        }
        return in;
    }

    public static byte[] decrypt(byte[] buffer) throws Exception {
        byte[] result = null;
        // Only whole blocks go to the native routine; a null native result or an unloaded library
        // falls through to the Java cipher, which throws for a partial final block.
        if (buffer.length % 16 == 0) {
            if (NativeHelper.loaded) {
                result = NativeHelper.ndug(buffer, key, iv);
            }
        }
        if (result == null) {
            Cipher cip = Cipher.getInstance(transformation);
            cip.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, transformation.substring(0, 3)), new IvParameterSpec(iv));
            // On the Java path the plain bytes are gzip data and are inflated here; the native
            // result is returned without this step.
            byte[] data = cip.doFinal(buffer);
            InputStream in = new ByteArrayInputStream(data);
            try {
                GZIPInputStream gzipIn = new GZIPInputStream(in);
                try {
                    ByteArrayOutputStream out = new ByteArrayOutputStream(16 * 1024);
                    try {
                        byte[] buf = new byte[4096];
                        while (true) {
                            int len = gzipIn.read(buf);
                            if (len <= 0) {
                                break;
                            }
                            out.write(buf, 0, len);
                        }
                        result = out.toByteArray();
                    } finally {
                        out.close();
                    }
                } finally {
                    gzipIn.close();
                }
            } finally {
                in.close();
            }
        }
        return result;
    }

    /**
     * Tag 'A' decodes an array; 'S' and 'B' hold a String after a 2-byte or 4-byte big-endian
     * length; 'O' with at least 4 bytes or 'Q' with more than 5 becomes a DPObject over the whole
     * buffer. Empty or other input returns null.
     */
    public static Object decodeObject(byte[] data) {
        Object contentObj = null;
        if (data.length > 0 && data[0] == 'A') {
            contentObj = DPObject.decodeArray(data, data.length);
        } else if (data.length > 0 && data[0] == 'S') {
            ByteBuffer buff = ByteBuffer.wrap(data, 1, data.length - 1);
            buff.order(ByteOrder.BIG_ENDIAN);
            // Read as unsigned, so bytes 'S', 0x01, 0x02 give length 258 and text from offset 3.
            int length = buff.getShort() & 0xffff;
            // The String(byte[], int, int) constructor decodes with the platform default charset.
            contentObj = new String(data, 3, length);
        } else if (data.length > 0 && data[0] == 'B') {
            ByteBuffer buff = ByteBuffer.wrap(data, 1, data.length - 1);
            buff.order(ByteOrder.BIG_ENDIAN);
            int length = buff.getInt();
            contentObj = new String(data, 5, (int) length);
        } else {
            Parcelable.Creator<DPObject> creator = DPObject.CREATOR;
            if (data.length >= 4 && data[0] == 'O') {
                contentObj = new DPObject(data, 0, data.length);
            } else if (data.length > 5 && data[0] == 'Q') {
                contentObj = new DPObject(data, 0, data.length);
            }
        }
        return contentObj;
    }

    public static class MApiFormWrapper extends WrapInputStream {

        public WrapInputStream source;

        public MApiFormWrapper(WrapInputStream source) {
            this.source = source;
        }

        @Override
        public final InputStream openStream() throws IOException {
            // Rewinding lets every openStream call re-read and re-encrypt the whole body from the
            // start.
            this.source.reset();

            int readLength = source.available();
            // Rounds up to a whole block: 20 available bytes give (20 + 15) / 16 * 16 = 32; the
            // spare bytes stay zero, as the cipher's no-padding mode needs.
            byte[] block = new byte[(readLength + 15) / 16 * 16];

            int count = 0;
            int haveRead;
            // Once count reaches readLength the requested length is 0, read returns 0 and the loop
            // ends.
            while ((haveRead = source.read(block, count, readLength - count)) > 0) {
                count += haveRead;
            }

            byte[] result = null;
            if (NativeHelper.loaded) {
                byte[] buf = new byte[block.length];
                // The native routine writes into buf and returns false on failure, which sends the
                // block to the Java cipher.
                if (NativeHelper.ne(block, buf, key, iv)) {
                    result = buf;
                }
            }

            if (result == null) {
                SecretKeySpec secretKeySpec = new SecretKeySpec(key, transformation.substring(0, 3));
                IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
                try {
                    Cipher cip = Cipher.getInstance(transformation);
                    cip.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivParameterSpec);
                    result = cip.doFinal(block);
                } catch (Exception e) {
                    // The cause is discarded, so callers see a bare IOException.
                    throw new IOException();
                }
            }

            return new ByteArrayInputStream(result);

        }
    }
}
