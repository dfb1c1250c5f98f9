/*
 * Plays short haptic feedback. vibratePattern plays two 50 ms pulses 100 ms apart, and
 * vibrateOneShot plays one 50 ms pulse. Both use VibrationEffect on API 26 and above and the older
 * long-based calls below that.
 */
package com.meituan.longcat.android.utils

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import kotlin.jvm.JvmStatic

/**
 * 振动工具。
 */
class VibratorUtil {
    companion object {

        /**
         * 双段短震。
         */
        @JvmStatic
        fun vibratePattern(context: Context) {
            val sdk = Build.VERSION.SDK_INT
            // On API 31 and above the vibrator comes from VibratorManager; earlier versions read
            // VIBRATOR_SERVICE directly.
            val vibrator: Vibrator? = if (sdk >= Build.VERSION_CODES.S) {
                val vm = context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
                vm.defaultVibrator
            } else {
                @Suppress("DEPRECATION")
                context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
            }
            // With no vibrator service or no hardware, the method returns silently.
            if (vibrator == null || !vibrator.hasVibrator()) return

            if (sdk >= Build.VERSION_CODES.O) {
                // Trace: i=0 sets timings[0]=0 and timings[1]=50; i=1 sets timings[2]=100 and
                // timings[3]=50, giving {0,50,100,50} with amps {0,D,0,D}, where D is the default
                // amplitude. Repeat index -1 plays it once.
                val timings = LongArray(4)
                val amps = IntArray(4)
                for (i in 0 until 2) {
                    val idx = i * 2
                    timings[idx] = if (i == 0) 0L else 100L
                    timings[idx + 1] = 50L
                    amps[idx] = 0
                    amps[idx + 1] = VibrationEffect.DEFAULT_AMPLITUDE
                }
                vibrator.vibrate(VibrationEffect.createWaveform(timings, amps, -1))
            } else {
                @Suppress("DEPRECATION")
                val timings = LongArray(4)
                for (i in 0 until 2) {
                    timings[i * 2] = if (i == 0) 0L else 100L
                    timings[i * 2 + 1] = 50L
                }
                @Suppress("DEPRECATION")
                vibrator.vibrate(timings, -1)
            }
        }

        /** 单次短震。 */
        @JvmStatic
        fun vibrateOneShot(context: Context?) {
            if (context == null) return
            // Uses VIBRATOR_SERVICE on every API level and returns if it is null.
            val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator? ?: return
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(50L, VibrationEffect.DEFAULT_AMPLITUDE))
            } else {
                @Suppress("DEPRECATION")
                vibrator.vibrate(50L)
            }
        }
    }
}
