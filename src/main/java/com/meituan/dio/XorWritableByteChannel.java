/*
 * Writes bytes to a wrapped channel after transforming them with XorUtil.xorBytes, while close and
 * isOpen delegate directly.
 */
package com.meituan.dio;

import com.meituan.dio.utils.XorUtil;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.WritableByteChannel;

class XorWritableByteChannel implements WritableByteChannel {

  /**
   * Both fields are public with no constructor to set them, so channel must be assigned before any
   * method is called.
   */
  public WritableByteChannel channel;
  public long limit;

  @Override public final int write(ByteBuffer src) throws IOException {
    // Consumes at most limit bytes: with 100 remaining and limit 40, src advances by 40 and only
    // those 40 transformed bytes are written.
    int thisRemaining = (int)Math.min(src.remaining(), limit);
    byte[] bs = new byte[thisRemaining];
    src.get(bs);
    XorUtil.xorBytes(bs, 0, thisRemaining);
    return channel.write(ByteBuffer.wrap(bs));
  }

  @Override public final void close() throws IOException {
    channel.close();
  }

  @Override public final boolean isOpen() {
    return channel.isOpen();
  }
}
