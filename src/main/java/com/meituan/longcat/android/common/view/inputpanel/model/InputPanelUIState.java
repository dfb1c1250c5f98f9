/*
 * Immutable snapshot of what the input panel needs to render. It holds the mode and the active
 * sub-panel role, plus flags for an open sub-panel, text, images, streaming and whether the AI
 * creator may send.
 */
package com.meituan.longcat.android.common.view.inputpanel.model;

/**
 * 输入面板UI状态
 * 封装UI渲染所需的所有状态信息
 */
public class InputPanelUIState {
    public final InputMode inputMode;
    public final Role role;
    public final boolean isSubPanelOpen;
    public final boolean hasText;
    public final boolean hasImage;
    public final boolean isStreaming;
    public final boolean aiCreatorCanSend;

    /**
     * Values are stored as given with no checks, so inputMode and role may be null.
     */
    public InputPanelUIState(InputMode inputMode, Role role, boolean isSubPanelOpen,
                            boolean hasText, boolean hasImage, boolean isStreaming, boolean aiCreatorCanSend) {
        this.inputMode = inputMode;
        this.role = role;
        this.isSubPanelOpen = isSubPanelOpen;
        this.hasText = hasText;
        this.hasImage = hasImage;
        this.isStreaming = isStreaming;
        this.aiCreatorCanSend = aiCreatorCanSend;
    }
}
