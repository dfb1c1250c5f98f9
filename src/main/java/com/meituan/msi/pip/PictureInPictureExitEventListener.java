package com.meituan.msi.pip;

/**
 * Told the PipExitReason each time picture-in-picture mode is left.
 */
public interface PictureInPictureExitEventListener {

    /**
     * 关闭画中画
     *
     * @param pipExitReason pip退出原因
     */
    boolean onLeavePipMode(PipExitReason pipExitReason);
}
