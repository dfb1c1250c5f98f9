// Stand-in for Walle's APK signing block payload: one value of the block.
package com.meituan.android.walle;

import java.nio.ByteBuffer;

class ApkSigningPayload {
    final ByteBuffer value;

    ApkSigningPayload(ByteBuffer value) {
        this.value = value;
    }
}
