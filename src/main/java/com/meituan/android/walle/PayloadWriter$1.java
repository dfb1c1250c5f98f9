package com.meituan.android.walle;

import java.nio.ByteBuffer;
import java.util.Map;

final class PayloadWriter$1 implements PayloadWriter.ApkSigningBlockHandler {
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
