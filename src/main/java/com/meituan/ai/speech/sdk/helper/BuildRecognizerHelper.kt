/*
 * Builds a SpeechRecognizer from the app id, UUID, log level and report setting an
 * IBaseEnvironment supplies, stores it as the shared SpeechRecognizer.instance, then adds auth
 * keys and registers it.
 */
package com.meituan.ai.speech.sdk.helper

import android.content.Context
import androidx.annotation.Keep
import com.meituan.ai.speech.base.environment.IBaseEnvironment
import com.meituan.ai.speech.base.sdk.ISpeechRecognizer
import com.meituan.ai.speech.sdk.SpeechRecognizer

@Keep
class BuildRecognizerHelper {

    /**
     * 构建SpeechRecognizer
     */
    fun buildSpeechRecognizer(
        context: Context,
        asrEnvironment: IBaseEnvironment
    ): ISpeechRecognizer {
        val builder = SpeechRecognizer.Builder()
        builder.apply {
            setCatAppId(asrEnvironment.getAppId())
            setUUID(asrEnvironment.getUUID())
            setLog(asrEnvironment.getLogLevel())
            setCatReport(asrEnvironment.getCatReport())
        }
        // Each call replaces the shared instance; the auth and register steps below act on this
        // new one, so they must follow the build.
        SpeechRecognizer.instance = builder.build(context)
        SpeechRecognizer.instance.appendAuthParams(asrEnvironment.getAppKey(), asrEnvironment.getSecretKey())
        SpeechRecognizer.instance.register(context, asrEnvironment.getUUID(), asrEnvironment.getAppKey())
        return SpeechRecognizer.instance
    }
}
