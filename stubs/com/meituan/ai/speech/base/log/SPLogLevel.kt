// Stands in for the speech SDK's log level enum (base library not in the first commit).
package com.meituan.ai.speech.base.log

enum class SPLogLevel(val value: Int) {
    NONE(0), ERROR(1), WARN(2), DEBUG(3)
}
