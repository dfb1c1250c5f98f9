/*
 * Enumerates the reasons a picture-in-picture window can be closed, as handed to
 * PictureInPictureExitEventListener.onLeavePipMode; OTHERS covers any reason not listed.
 */
package com.meituan.msi.pip;

public enum PipExitReason {
    PAGE_RE_ENTER,

    /**
     * 点击画中画-返回应用
     */
    PIP_OPEN_PAGE_RE_ENTER,

    /**
     * 点击画中画-关闭按钮
     */
    PIP_CLOSE_BUTTON_CLICKED,

    /**
     * 业务操作关闭pip
     */
    EXIT_CLOSE_BY_BIZ_OPERATION,

    /**
     * 应用内其他视频，自动播放
     */
    OTHER_VIDEO_AUTO_PLAY,

    /**
     * 应用内其他视频播放
     */
    OTHER_VIDEO_PLAY,

    PAGE_RE_LAUNCH,

    /**
     * exitPip调用关闭pip
     */
    EXIT_PIP_CALLED,

    /**
     * 点击小程序-关闭按钮
     */
    EXIT_MP_CLOSE_BUTTON_CLICKED,

    /**
     * 其他原因关闭
     */
    OTHERS;
}
