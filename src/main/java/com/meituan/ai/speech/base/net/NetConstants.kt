/*
 * Holds the base addresses as constants; NetCreator builds its shared client on URL_DOMAIN_OLD and
 * each new client on URL_DOMAIN.
 */
package com.meituan.ai.speech.base.net

import androidx.annotation.Keep

@Keep
class NetConstants {
    companion object {
         const val URL_DOMAIN: String = "https://speech.example"
         const val URL_DOMAIN_OLD: String = "https://asr.example"
         const val URL_DOMAIN_TEST: String = "http://speechplatform.test.example/"
         const val URL_DOMAIN_TEST_OLD: String = "http://asr.test.example/"

    }
}
