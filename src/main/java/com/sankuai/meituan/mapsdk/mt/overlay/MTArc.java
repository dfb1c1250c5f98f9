/*
 * Java side of an arc overlay drawn by the native engine. It keeps stroke, gradient, level,
 * visibility and z-index both in fields and in its options, and each setter updates the field, the
 * options and the native object, in that order. The setters and getBounds do nothing once
 * isUnavailable reports true. initJNIInstance first makes sure the native class mapping exists,
 * which all arcs share through a static flag. It then checks that the options describe an arc
 * before handing off to the superclass.
 */
package com.sankuai.meituan.mapsdk.mt.overlay;

import com.sankuai.meituan.mapsdk.core.utils.CommonUtils;
import com.sankuai.meituan.mapsdk.mapcore.utils.LogUtil;
import com.sankuai.meituan.mapsdk.maps.model.ArcOptions;
import com.sankuai.meituan.mapsdk.maps.model.LatLngBounds;
import com.sankuai.meituan.mapsdk.mt.engine.NativeEngine;

import java.util.Arrays;

public class MTArc extends MTOverlay<ArcOptions> implements IMTArc {

    /**
     * Shared by all arcs. It stays false after a failed attempt, so the next initJNIInstance tries
     * the native mapping again.
     */
    public static boolean mappingInitialized;

    public float[] mGradientColorPercentage;
    public int[] mGradientColors;
    public int strokeColor;
    public float strokeWidth;
    public int level;
    public boolean isVisible = true;
    public float zIndex;

    public MTArc(ArcOptions options) {
        super(options);
        // The level in the options is sanitized before resolveOptions reads it back, so the field
        // and the options agree.
        options.level(CommonUtils.sanitizeBinary(options.getLevel()));
        resolveOptions();
    }

    private void resolveOptions() {
        ArcOptions arcOptions = getOptions();
        if (null == arcOptions) return;

        strokeColor = arcOptions.getStrokeColor();
        strokeWidth = arcOptions.getStrokeWidth();
        float[] gradientColorPercentage = arcOptions.getGradientColorPercentage();
        int[] gradientColors = arcOptions.getGradientColors();
        // Gradients are accepted only with at least two stops and one color per percentage;
        // otherwise both arrays stay null. For example, two percentages with three colors are
        // ignored.
        if (null != gradientColorPercentage && gradientColorPercentage.length >= 2 &&
                null != gradientColors && gradientColors.length >= 2 &&
                gradientColorPercentage.length == gradientColors.length) {
            // Copied, so later changes to the caller's arrays do not reach this overlay.
            mGradientColorPercentage = Arrays.copyOf(gradientColorPercentage, gradientColorPercentage.length);
            mGradientColors = Arrays.copyOf(gradientColors, gradientColors.length);
        }
        level = CommonUtils.sanitizeBinary(arcOptions.getLevel());
        isVisible = arcOptions.isVisible();
        zIndex = arcOptions.getZIndex();
    }

    public LatLngBounds getBounds() {
        if (this.isUnavailable()) return null;
        return nativeGetBounds();
    }

    /**
     * Returns a copy, so callers cannot alter the stored gradient.
     */
    public float[] getGradientColorPercentage() {
        if (null == mGradientColorPercentage) return null;
        return Arrays.copyOf(mGradientColorPercentage, mGradientColorPercentage.length);
    }

    public int[] getGradientColors() {
        if (null == mGradientColors) return null;
        return Arrays.copyOf(mGradientColors, mGradientColors.length);
    }

    @Override
    public void initJNIInstance(long context) {
        if (!mappingInitialized) {
            mappingInitialized = NativeEngine.initMTArcMapping();
        }
        // 初始化失败
        if (!mappingInitialized) {
            LogUtil.logError("Failed to build MTArc mapping.");
            return;
        }

        // 弧形路线所需参数是否满足要求
        boolean chordTanAngleIllegal = !Float.isNaN(options.getChordTanAngle());
        boolean startPointIllegal = null != options.getStartPoint();
        boolean endPointIllegal = null != options.getEndPoint();
        boolean centerIllegal = null != options.getCenter();
        // Fails when an angle is given without both endpoints, or when neither angle nor center is
        // given and an endpoint is missing. For example, start and end alone pass, and so does a
        // center alone.
        if ((chordTanAngleIllegal && (!startPointIllegal || !endPointIllegal)) ||
                (!chordTanAngleIllegal && !centerIllegal) && (!startPointIllegal || !endPointIllegal)) {
            LogUtil.logError("Initialization of MTArc failed: missing startPoint|endPoint properties.");
            return;
        }

        super.initJNIInstance(context);
    }

    public void setGradientColors(float[] gradientColorPercentage, int[] gradientColors) {
        if (this.isUnavailable() || null == gradientColorPercentage || null == gradientColors ||
                gradientColorPercentage.length < 2 || gradientColors.length < 2 ||
                gradientColorPercentage.length != gradientColors.length)
            return;
        mGradientColorPercentage = Arrays.copyOf(gradientColorPercentage, gradientColorPercentage.length);
        mGradientColors = Arrays.copyOf(gradientColors, gradientColors.length);
        // The options receive the same copies as the fields, and the native side is updated last.
        getOptions().gradientColors(mGradientColorPercentage, mGradientColors);
        nativeUpdateGradientColors(mGradientColorPercentage, mGradientColors);
    }

    public void setLevel(int binary) {
        if (this.isUnavailable()) return;
        // The sanitized value, not the raw argument, goes to the field, the options and the native
        // side alike.
        int sanitized = CommonUtils.sanitizeBinary(binary);
        this.level = sanitized;
        getOptions().level(sanitized);
        nativeUpdateLevel(sanitized);
    }

    public void setStrokeColor(int strokeColor) {
        if (this.isUnavailable()) return;
        this.strokeColor = strokeColor;
        getOptions().strokeColor(strokeColor);
        nativeUpdateStrokeColor(strokeColor);
    }

    public void setStrokeWidth(float strokeWidth) {
        if (this.isUnavailable()) return;
        this.strokeWidth = strokeWidth;
        getOptions().strokeWidth(strokeWidth);
        nativeUpdateStrokeWidth(strokeWidth);
    }

    public void setVisible(boolean visible) {
        if (this.isUnavailable()) return;
        this.isVisible = visible;
        getOptions().visible(visible);
        nativeUpdateVisible(visible);
    }

    public void setZIndex(float zIndex) {
        if (this.isUnavailable()) return;
        this.zIndex = zIndex;
        getOptions().zIndex(zIndex);
        nativeUpdateZIndex(zIndex);
    }

    private native LatLngBounds nativeGetBounds();

    private native void nativeUpdateGradientColors(float[] gradientColorPercentage, int[] gradientColors);

    private native void nativeUpdateStrokeColor(int strokeColor);

    private native void nativeUpdateStrokeWidth(float strokeWidth);

    public int getLevel() {
        return level;
    }

    @Override
    public int getStrokeColor() {
        return strokeColor;
    }

    @Override
    public float getStrokeWidth() {
        return strokeWidth;
    }

    @Override
    public float getZIndex() {
        return zIndex;
    }

    @Override
    public boolean isVisible() {
        return isVisible;
    }

    @Override
    public native void nativeDestroy();

    @Override
    public native String nativeGetId();

    @Override
    public native void nativeInitialize(ArcOptions arcOptions, long context);

    public native void nativeUpdateLevel(int level);

    public native void nativeUpdateVisible(boolean visible);

    public native void nativeUpdateZIndex(float zIndex);
}
