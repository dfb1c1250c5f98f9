// Stands in for the multi-interaction SDK's video view provider interface (not in the first commit).
package com.meituan.ai.multiinteraction.sdk.api

import android.view.View

interface VideoViewProvider {
    fun provideLocalView(): View?
    fun provideRemoteView(): View?
}
