/*
 * Immutable status snapshot for one member, where every field is optional and null by default.
 */
package com.meituan.ai.multiinteraction.sdk.api.model

data class MemberStatusInfo (
    val status:MemberStatus? = null,
    val text:String? = null,
    val id:String? = null,
)
