/*
 * Holds SDK-wide state that init fills in: the Pike client, application context, alias, plus the
 * callback for the pending conversation.
 */
package com.meituan.ai.multiinteraction.sdk.api

import android.content.Context
import com.dianping.sdk.pike.PikeClient

/**
 * 多模交互 SDK 上下文管理
 */
object MultiModalContext {

    var pikeClient: PikeClient? = null
        private set

    /**
     * Reading context or alias before init throws, since both are lateinit.
     */
    private lateinit var appContext: Context

    lateinit var alias: String
        private set

    var createCallback: ConversationCallback? = null

    val context: Context
        get() = appContext

    @Synchronized
    fun init(context: Context, alias: String, pikeClient: PikeClient) {
        this.alias = alias
        // Stores the application context rather than the passed one, so this singleton keeps no
        // reference to a short-lived Activity context.
        this.appContext = context.applicationContext
        this.pikeClient = pikeClient
    }

}
