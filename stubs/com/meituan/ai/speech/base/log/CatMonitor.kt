// Stands in for the speech SDK's metrics upload (maker's report server): the indicators go nowhere.
package com.meituan.ai.speech.base.log

import android.content.Context

object CatMonitor {
    fun uploadCustomIndicator(context: Context?, values: List<Pair<String, List<Float>>>, tags: List<Pair<String, String>>) {
    }
}
