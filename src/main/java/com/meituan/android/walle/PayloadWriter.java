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

    static final class AllPayloadsHandler implements PayloadWriter.ApkSigningBlockHandler {
        @Override
        public final ApkSigningBlock handle(Map<Integer, ByteBuffer> map) {
            // Keeps every entry, including id 0, in the map's iteration order.
            ApkSigningBlock apkSigningBlock = new ApkSigningBlock();
            for (Map.Entry<Integer, ByteBuffer> entry : map.entrySet()) {
                // the id is unboxed but only the value goes into the payload
                entry.getKey().intValue();
                apkSigningBlock.payloads.add(new ApkSigningPayload(entry.getValue()));
            }

            return apkSigningBlock;
        }
    }

    static final class NonZeroIdPayloadsHandler implements PayloadWriter.ApkSigningBlockHandler {
        @Override
        public final ApkSigningBlock handle(Map<Integer, ByteBuffer> map) {
            // Like the first handler, except entries keyed 0 are dropped. A null key throws on
            // unboxing.
            ApkSigningBlock apkSigningBlock = new ApkSigningBlock();
            for (Map.Entry<Integer, ByteBuffer> entry : map.entrySet()) {
                // entries with id 0 are skipped
                if (entry.getKey().intValue() != 0) {
                    apkSigningBlock.payloads.add(new ApkSigningPayload(entry.getValue()));
                }

            }
            return apkSigningBlock;
        }
    }
}
