/*
 * Declares host settings that subclasses must supply: app key, app id, UUID and secret key.
 * Reporting defaults to true and log level to NONE.
 */
package com.meituan.ai.speech.base.environment

import androidx.annotation.Keep
import com.meituan.ai.speech.base.log.SPLogLevel

@Keep
abstract class IBaseEnvironment {

    abstract fun getAppKey(): String

    abstract fun getAppId(): Int

    abstract fun getUUID(): String

    abstract fun getSecretKey(): String

    open fun getCatReport(): Boolean {
        return true
    }

    open fun getLogLevel(): SPLogLevel {
        return SPLogLevel.NONE
    }

}
