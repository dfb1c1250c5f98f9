/*
 * Produces message ids by rewriting a base64 base id. The first 16 characters are decoded to 12
 * bytes, XORed with a repeating 4-byte key, and followed by 6 bytes of elapsed milliseconds and
 * counter, giving 18 bytes or 24 base64 characters. A single process-wide instance holds the base
 * id and the sequence counter, which both paths share.
 */
package com.dianping.sdk.pike.message;

import android.util.Base64;

import com.dianping.nvtunnelkit.utils.StringUtils;
import com.dianping.sdk.pike.PikeLogger;

import java.util.concurrent.atomic.AtomicInteger;

public class MessageIdGenerator {

    public AtomicInteger sequence = new AtomicInteger(0);

    public volatile static MessageIdGenerator instance;
    public volatile String baseMessageId = "";

    public static MessageIdGenerator getInstance() {
        // Double-checked locking. Because instance is volatile, another thread sees the fully
        // built object.
        if (instance == null) {
            synchronized (MessageIdGenerator.class) {
                if (instance == null) {
                    instance = new MessageIdGenerator();
                }
            }
        }
        return instance;
    }

    /**
     * @param targetMessageId 至少16位的base64串，通过前16位计算
     */
    public final String encodeMessageId(String targetMessageId) {
        try {
            if (StringUtils.isNotEmpty(targetMessageId) && targetMessageId.length() >= 16) {
                String prefix16Id = targetMessageId.substring(0, 16);

                byte[] destoryCharArr = Base64.decode(prefix16Id, Base64.NO_PADDING | Base64.NO_WRAP);

                // 前12个字节按4字节密钥异或
                for (int i = 0; i < 12; i++) {
                    destoryCharArr[i] = (byte) (destoryCharArr[i] ^ xorKey[i % 4] & 0xff);
                }
                // 加入时间/自增id
                byte[] timeSeqCharArr = buildTimeCounterBytes();
                int removeNum = 12 + timeSeqCharArr.length;
                byte[] otherCharArr = new byte[removeNum];

                // 复制前12个字节
                System.arraycopy(destoryCharArr, 0, otherCharArr, 0, 12);
                // 复制时间和自增id
                System.arraycopy(timeSeqCharArr, 0, otherCharArr, 12, timeSeqCharArr.length);

                // 18个字节编码成24位
                return Base64.encodeToString(otherCharArr, Base64.NO_PADDING | Base64.NO_WRAP);
            }
        } catch (Exception ex) {
            PikeLogger.error("MessageIdGenerator", "message id generate error", ex);
        }
        // Fallback when the base id is empty, shorter than 16 characters or fails to decode: the
        // counter as a decimal string. While baseMessageId is still empty, ids run 0, 1, 2 and so
        // on.
        return String.valueOf(sequence.getAndIncrement());
    }

    // 5个字节的毫秒时间 + 1个字节的自增id
    public final byte[] buildTimeCounterBytes() {
        // 1514736000 2018年1月1日 (UTC+8)
        long currentSecond = System.currentTimeMillis() - 1514736000 * 1000L;
        // Shares the counter with the fallback path. Only its low 8 bits are kept, so 300 is
        // stored as 44.
        int counter = sequence.getAndIncrement();

        byte[] arr = new byte[6];
        // 高两位保持为0
        arr[0] |= (currentSecond >> 32) & 0x3F;
        arr[1] |= (currentSecond >> 24) & 0xFF;
        arr[2] |= (currentSecond >> 16) & 0xFF;
        arr[3] |= (currentSecond >> 8) & 0xFF;
        arr[4] |= (currentSecond) & 0xFF;
        // 自增id的低8位
        arr[5] |= (counter) & 0xFF;
        return arr;
    }

    // 异或密钥，占位值
    public final static int[] xorKey = new int[] {0x00, 0x00, 0x00, 0x00};

    public final String nextMessageId() {
        return encodeMessageId(baseMessageId);
    }



}
