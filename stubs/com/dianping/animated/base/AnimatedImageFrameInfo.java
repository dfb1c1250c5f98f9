// Stands in for the animated-image library's frame geometry (library class not in the first commit).
package com.dianping.animated.base;

public class AnimatedImageFrameInfo {
    public enum BlendOperation { BLEND_WITH_PREVIOUS, NO_BLEND }

    public enum DisposalMethod { DISPOSE_DO_NOT, DISPOSE_TO_BACKGROUND, DISPOSE_TO_PREVIOUS }

    public final int xOffset;
    public final int yOffset;
    public final int width;
    public final int height;
    public final BlendOperation blendOperation;
    public final DisposalMethod disposalMethod;

    public AnimatedImageFrameInfo(int xOffset, int yOffset, int width, int height, BlendOperation blendOperation,
            DisposalMethod disposalMethod) {
        this.xOffset = xOffset;
        this.yOffset = yOffset;
        this.width = width;
        this.height = height;
        this.blendOperation = blendOperation;
        this.disposalMethod = disposalMethod;
    }
}
