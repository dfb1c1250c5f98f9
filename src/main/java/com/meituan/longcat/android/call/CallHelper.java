/*
 * Maps a call member's MemberStatus to a UI label, with different rules for the assistant and for
 * the other side.
 */
package com.meituan.longcat.android.call;

import androidx.annotation.NonNull;

import com.meituan.ai.multiinteraction.sdk.api.model.MemberStatus;

/**
 * 通话业务工具类，提供通话状态到 UI 标签的映射等纯业务逻辑。
 */
public final class CallHelper {

    /**
     * 根据 MemberStatus 返回对应的状态标签
     *
     * @param status    当前成员状态
     * @param isAssistant 是否为助手角色
     * @return 状态标签：speaking / thinking / listening / ""（空串表示无标签）
     */
    @NonNull
    public static String statusLabel(@NonNull MemberStatus status, boolean isAssistant) {
        if (isAssistant) {
            // For the assistant, porsche_speak also counts as speaking; for the other side that
            // status gets the empty label, as does thinking.
            if (status == MemberStatus.end_speak || status == MemberStatus.speaking
                    || status == MemberStatus.start_speak || status == MemberStatus.porsche_speak) {
                return "speaking";
            } else if (status == MemberStatus.thinking) {
                return "thinking";
            }
        } else {
            if (status == MemberStatus.end_speak || status == MemberStatus.speaking
                    || status == MemberStatus.start_speak) {
                return "listening";
            }
        }
        // Reached for any status not matched above, so unlisted statuses never produce a label.
        return "";
    }
}
