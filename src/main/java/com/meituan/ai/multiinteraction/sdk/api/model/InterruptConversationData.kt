/*
 * Interruption data for a conversation, whose type defaults to user_force_interrupt.
 */
package com.meituan.ai.multiinteraction.sdk.api.model

class InterruptConversationData: BaseConversationData () {
    var interruptId: String = ""
    var type: String = "user_force_interrupt"
}
