// Stand-in for the Agora RTC SDK's render target (the served SDK is native-only).
package io.agora.rtc2.video

import android.view.View

class VideoCanvas(@JvmField var view: View?, @JvmField var renderMode: Int, @JvmField var uid: Int) {
    @JvmField var backgroundColor: Int = 0

    companion object {
        const val RENDER_MODE_HIDDEN = 1
    }
}
