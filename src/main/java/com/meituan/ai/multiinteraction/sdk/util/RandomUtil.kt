/*
 * Returns a random five-digit integer from 10000 to 99999 inclusive.
 */
package com.meituan.ai.multiinteraction.sdk.util

import kotlin.random.Random

internal object RandomUtil {
    fun generateRandomNum(): Int {
        return Random.nextInt(90000) + 10000
    }
}
