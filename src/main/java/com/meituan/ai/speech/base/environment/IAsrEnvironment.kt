/*
 * Adds optional voice-activity-detection settings to the base environment. useVad stores a config
 * and callback pair, which stay null until it is called, and the getters return them. Subclasses
 * may override useVad.
 */
package com.meituan.ai.speech.base.environment

import androidx.annotation.Keep
import com.meituan.ai.speech.base.processor.callback.IVadCallback
import com.meituan.ai.speech.base.processor.config.IVadConfig

@Keep
abstract class IAsrEnvironment : IBaseEnvironment() {

    private var vadConfig: IVadConfig? = null
    private var vadCallback: IVadCallback? = null

    fun getVadConfig(): IVadConfig? {
        return vadConfig
    }

    fun getVadCallback(): IVadCallback? {
        return vadCallback
    }

    open fun useVad(vadConfig: IVadConfig, vadCallback: IVadCallback){
        this.vadConfig = vadConfig;
        this.vadCallback = vadCallback;
    }

}
