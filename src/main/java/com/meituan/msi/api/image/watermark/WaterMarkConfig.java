/*
 * Immutable set of watermark paint settings copied once from a mutable Builder, which
 * WatermarkDrawable then reads into its own fields. The Builder sets no defaults, so any field
 * left unset stays zero or null.
 */
package com.meituan.msi.api.image.watermark;

/**
 * 水印配置
 */

public class WaterMarkConfig {
    public final String text;

    public final int textColor;

    public final int alpha;

    public final float textSize;

    public final float rotation;

    public WaterMarkConfig(Builder builder) {
        this.text = builder.text;
        this.textColor = builder.textColor;
        this.alpha = builder.alpha;
        this.textSize = builder.textSize;
        this.rotation = builder.rotation;
    }


    @Override
    public final String toString() {
        return "WaterMarkConfig{" +
                "mWaterMarkText='" + text + '\'' +
                ", mWaterMarkTextColor=" + textColor +
                ", mWaterMarkTextSize=" + textSize +
                ", mWaterMarkRotation=" + rotation +
                '}';
    }

    public static class Builder {
        public String text;

        public int textColor;

        public int alpha;

        public float textSize;

        public float rotation;
    }
}
