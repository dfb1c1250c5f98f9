// Stands in for the speech SDK's request signing (base library not in the first commit): HMAC-SHA1 over method, path and date.
package com.meituan.ai.speech.base.utils

import android.util.Base64
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

object BasicAuthUtils {
    /** Now, as an HTTP date (GMT). */
    val basicAuthDate: String
        get() = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US)
            .apply { timeZone = TimeZone.getTimeZone("GMT") }
            .format(Date())

    fun getBasicAuthorization(appKey: String, secretKey: String, method: String, path: String, date: String): String {
        val mac = Mac.getInstance("HmacSHA1")
        mac.init(SecretKeySpec(secretKey.toByteArray(), "HmacSHA1"))
        val sign = Base64.encodeToString(mac.doFinal("$method $path\n$date".toByteArray()), Base64.NO_WRAP)
        return "MWS $appKey:$sign"
    }
}
