/*
 * Wraps a received buffer and stamps when the object was made, in System.nanoTime units.
 */
package com.dianping.nvtunnelkit.kit;

import java.nio.ByteBuffer;

public class RPackage {

    public ByteBuffer buffer;
    public final long createTime = System.nanoTime();
}
