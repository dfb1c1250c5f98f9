/*
 * Status update that carries the machine's and the user's member state.
 */
package com.meituan.ai.multiinteraction.sdk.api.model

class MemberStatusMessage: BaseConversationData(){
    // 机器人状态
    val machineStatusInfo: MemberStatusInfo? = null
    // 用户状态
    var userStatusInfo: MemberStatusInfo? = null
}
