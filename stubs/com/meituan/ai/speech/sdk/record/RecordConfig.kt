// Stands in for the speech SDK's recorder settings (SDK class not in the first commit).
package com.meituan.ai.speech.sdk.record

import android.media.AudioFormat
import android.media.MediaRecorder

class RecordConfig {
    var privacySceneToken: String = ""
    var useNewRecordTask: Boolean = false
    var audioSource: Int = MediaRecorder.AudioSource.MIC
    var frequency: Int = 16000
    var audioChannel: Int = AudioFormat.CHANNEL_IN_MONO
    var audioEncode: Int = AudioFormat.ENCODING_PCM_16BIT
}
