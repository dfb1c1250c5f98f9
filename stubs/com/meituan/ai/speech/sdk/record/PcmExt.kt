// Stands in for the speech SDK's PCM-to-bytes extension used by SpeechRecordTask.
package com.meituan.ai.speech.sdk.record

import com.meituan.ai.speech.base.utils.JavaUtils

fun ShortArray.toByteArray(): ByteArray = JavaUtils.toByteArray(this)
