/*
 * Result object that writes its typed payload under "data" after the base TTResult fields.
 */
package com.meituan.ai.speech.sdk.knb

import androidx.annotation.Keep
import com.dianping.titansmodel.TTResult
import org.json.JSONObject

@Keep
class JsResult<DataType> : TTResult() {
    @Keep
    var data: DataType? = null

    override fun writeToJSON(obj: JSONObject?) {
        super.writeToJSON(obj)
        obj?.put("data", data)
    }
}
