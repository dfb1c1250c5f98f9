package com.meituan.android.walle;

import java.nio.ByteBuffer;
import java.util.Map;

final class PayloadWriter$2 implements PayloadWriter.ApkSigningBlockHandler {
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
