/*
 * Holds defaultValue, a shared int constant set to 0 in the static initializer.
 */
package com.dianping.nvnetwork;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

public final class TNUtils {

    //默认值
    public static final int defaultValue;

    static {
        defaultValue = 0;
        ByteBuffer.allocate(0);
        new ByteArrayOutputStream();
    }
}
