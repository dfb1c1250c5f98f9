/*
 * Builds a 50-character random hex string made of two runs of 24 random values, each value masked
 * to 0–15, with two check digits placed between the runs at positions 24 and 25. Each check digit
 * comes from its run after the even positions have gone through a doubling-and-digit-sum pass.
 */
package com.meituan.android.common.unionid.oneid.util;

import java.security.SecureRandom;

public class TempIDGenerator {

    /*
     * 二进制数组转为String串，每个字节按十六进制输出
     */
    private static String byteArrayToHexString(byte[] b) {
        // Every byte that generate passes in is 0–15 or a check digit 0–9, so each byte adds
        // exactly one hex character and the result is 50 characters long.
        StringBuffer stringBuffer = new StringBuffer(b.length);
        for (int i = 0; i < b.length; i++) {
            stringBuffer.append(Integer.toHexString(b[i]));
        }
        return new String(stringBuffer);
    }

    /*
     * 获取一个临时ID,由随机数生成算法生成，不是唯一的，可以做为一个简单校验ID
     * 格式：两段各24位随机数，checker位置在24，25
     */
    public static String generate() {
        SecureRandom secureRandom = new SecureRandom();

        byte[] buffer = new byte[50];
        byte[] data1 = new byte[24];
        byte[] data2 = new byte[24];
        secureRandom.nextBytes(data1);
        secureRandom.nextBytes(data2);

        for (int i = 0; i < 24; i++) {
            data1[i] = (byte) (data1[i] & 0x0F);
            data2[i] = (byte) (data2[i] & 0x0F);
        }

        // buffer takes the masked values before handleBytes changes data1 and data2, so only the
        // checkers reflect the doubled digits.
        System.arraycopy(data1, 0, buffer, 0, data1.length);
        System.arraycopy(data2, 0, buffer, 26, data2.length);

        handleBytes(data1);
        handleBytes(data2);

        byte checker1 = getChecker(data1);
        byte checker2 = getChecker(data2);

        buffer[24] = checker1;
        buffer[25] = checker2;

        return byteArrayToHexString(buffer);
    }

    private static byte getChecker(byte[] target) {
        byte checker = 0;
        int sum = 0;
        for (int i = 0; i < target.length; i++) {
            sum += target[i];
        }

        // sum is never negative, so sum 47 gives 10 - 7 = 3, while sum 50 gives 10, which is
        // mapped to 0 below.
        checker = (byte) (10 - (byte) (sum % 10));

        return checker == 10 ? 0 : checker;
    }

    private static void handleBytes(byte[] target) {
        for (int i = 0; i < target.length; i += 2) {
            target[i] = (byte) (target[i] * 2);

            // Repeats the digit sum until one digit remains: 7 doubles to 14 and becomes 5; 15
            // doubles to 30 and becomes 3.
            while (target[i] >= 10) {
                target[i] = (byte) ((target[i] % 10) + (target[i] / 10 % 10));
            }
        }
    }
}
