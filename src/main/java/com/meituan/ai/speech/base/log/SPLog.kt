package com.meituan.ai.speech.base.log

import androidx.annotation.Keep

@Keep
internal object SPLog {

    /**
     * Stays DEBUG until logConfig sets another level.
     */
    var logLevel: SPLogLevel = SPLogLevel.DEBUG

    /**
     * This function is a keep method that retrieves and returns a SPLogLevel enum value based on the provided integer level.
     *
     * @param level An integer representing the desired log level to be retrieved.
     * @return A SPLogLevel enum value corresponding to the provided integer level.
     */
    @Keep
    fun getLogLevel(level: Int): SPLogLevel {
        // Maps 1 to ERROR, 2 to WARN and 3 to DEBUG. Zero, negatives and anything above 3 fall to
        // NONE.
        return when(level) {
            1 -> SPLogLevel.ERROR
            2 -> SPLogLevel.WARN
            3 -> SPLogLevel.DEBUG
            else -> SPLogLevel.NONE
        }
    }

    /**
     * This function is a keep method that configures the log level in the SPLog class.
     * @param level The SPLogLevel value to set as the current log level.
     */
    @Keep
    fun logConfig(level: SPLogLevel) {
        logLevel = level
    }

    const val LOG_BASE = ""

}
