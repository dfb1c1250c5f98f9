// Stands in for NeoHybrid's id helper: a fresh unique id (MD5 hex of a random UUID) for each container.
package com.meituan.android.neohybrid.protocol.utils;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.UUID;

public final class MD5Utils {
    private MD5Utils() {
    }

    public static String generateId() {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(UUID.randomUUID().toString().getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            return UUID.randomUUID().toString().replace("-", "");
        }
    }

    /** A fresh random id (request trace ids). */
    public static String randomId() {
        return generateId();
    }
}
