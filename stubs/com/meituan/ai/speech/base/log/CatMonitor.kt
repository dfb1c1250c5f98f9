// Stands in for the speech SDK's metrics upload (maker's report server): records the indicators locally.
package com.meituan.ai.speech.base.log

import android.content.Context

object CatMonitor {
    /** The recorded indicators, oldest first (at most 100). */
    val records: MutableList<Pair<List<Pair<String, List<Float>>>, List<Pair<String, String>>>> = mutableListOf()

    @Synchronized
    fun uploadCustomIndicator(context: Context?, values: List<Pair<String, List<Float>>>, tags: List<Pair<String, String>>) {
        if (records.size >= 100) {
            records.removeAt(0)
        }
        records.add(values to tags)
    }
}
