// Stands in for the speech SDK's byte helpers (base library not in the first commit).
package com.meituan.ai.speech.base.utils

import java.nio.ByteBuffer
import java.nio.ByteOrder

object JavaUtils {
    /** 16-bit PCM samples as little-endian bytes. */
    @JvmStatic
    fun toByteArray(data: ShortArray): ByteArray {
        val buffer = ByteBuffer.allocate(data.size * 2).order(ByteOrder.LITTLE_ENDIAN)
        buffer.asShortBuffer().put(data)
        return buffer.array()
    }
}
