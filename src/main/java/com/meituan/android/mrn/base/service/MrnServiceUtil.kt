/*
 * Runs the service registered under "mrn.babel.report" as a task on a Jarvis executor. It loads
 * the service through ServiceLoader on first use and caches it in services, so later calls reuse
 * that first instance.
 */
package com.meituan.android.mrn.base.service

import com.sankuai.android.jarvis.Jarvis
import com.sankuai.meituan.serviceloader.ServiceLoader
import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

object MrnServiceUtil {
  @JvmField
  val services = ConcurrentHashMap<String, IMrnService<*, *>>()

  @JvmStatic
  @JvmOverloads
  fun invokeAsync(payload: Any?) {
    val serviceKey = "mrn.babel.report"
    val callback: IMrnServiceCallback<Any?>? = null
    Jarvis.obtainExecutor().execute {
      val service =
          services[serviceKey]
              ?: ServiceLoader.getServiceInstances(IMrnService::class.java, serviceKey)?.firstOrNull()?.also {
                services[serviceKey] = it
              }
      val result =
          try {
            (service as? IMrnService<Any?, Any?>)?.invoke(payload)
          } catch (e: Exception) {
            null
          }
      callback?.onResult(result)
    }
  }
}
