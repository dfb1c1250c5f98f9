package com.meituan.android.walle;

import java.nio.ByteBuffer;
import java.util.Map;

public final class PayloadWriter {

  /**
   * Builds an APK Signing Block from the id-value pairs of a signing block.
   */
  public interface ApkSigningBlockHandler {
    /**
     * Each implementation decides which id-value entries become payloads.
     */
    ApkSigningBlock handle(Map<Integer, ByteBuffer> map);
  }
}
