/*
 * Conversation release payload whose reason is empty by default.
 */
package com.meituan.ai.multiinteraction.sdk.api.model

class ReleaseConversationData:BaseConversationData() {
    var reason:String = ""
}
