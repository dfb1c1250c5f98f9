package com.dianping.nvnetwork.shark.monitor.media;

/**
 * Grades run from unknown and offline up to good.
 */
public enum  MediaNetMonitorStatus {
    // 未知状态
    UnKnown,
    // 无网
    OFFLINE,
    // 极差
    VeryBAD,
    // 差
    BAD,
    // 弱
    POOR,
    // 中等网络
    MODERATE,
    // 良好网络
    GOOD
}
