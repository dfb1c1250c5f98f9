/*
 * Names which sub-panel is active; NONE means no sub-panel.
 */
package com.meituan.longcat.android.common.view.inputpanel.model;

/**
 * 子面板角色枚举
 */
public enum Role {
    NONE,
    IMAGE_TO_IMAGE,
    AI_CREATOR,
    EDIT_IMAGE,
    DEEP_RESEARCH
}
