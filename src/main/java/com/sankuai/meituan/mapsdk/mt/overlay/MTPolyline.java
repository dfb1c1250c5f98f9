/*
 * Represents a map polyline whose style is a PatternItem kept inside PolylineOptions. The
 * constructor and setOptions both run the same steps in the same order. OverlayOptionsFixer
 * adjusts the options, the legacy style fields (dotted flag, color lists, texture, border) are
 * converted into a pattern when none is set, and the remaining settings are cached in fields.
 * Guarded setters check isUnavailable(), update the field and the options, then call the matching
 * native method. Several legacy color and texture setters have empty bodies. An Animator built by
 * MTAnimationFactory is held in animator; it is replaced on each setAnimation and cancelled in
 * remove.
 */
package com.sankuai.meituan.mapsdk.mt.overlay;

import android.animation.Animator;
import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.sankuai.meituan.mapsdk.core.utils.CommonUtils;
import com.sankuai.meituan.mapsdk.mapcore.utils.LogUtil;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptor;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.PolylineOptions;
import com.sankuai.meituan.mapsdk.maps.model.PolylineOptions.DotColorLinePattern;
import com.sankuai.meituan.mapsdk.maps.model.PolylineOptions.DotLinePattern;
import com.sankuai.meituan.mapsdk.maps.model.PolylineOptions.MultiColorPattern;
import com.sankuai.meituan.mapsdk.maps.model.PolylineOptions.PatternItem;
import com.sankuai.meituan.mapsdk.maps.model.PolylineOptions.SingleColorPattern;
import com.sankuai.meituan.mapsdk.maps.model.PolylineOptions.Text;
import com.sankuai.meituan.mapsdk.maps.model.animation.Animation;
import com.sankuai.meituan.mapsdk.mt.animation.MTAnimationFactory;
import com.sankuai.meituan.mapsdk.mt.engine.NativeEngine;
import com.sankuai.meituan.mapsdk.mt.util.OverlayOptionsFixer;

import java.util.ArrayList;
import java.util.List;

/**
 * 折线的实现
 */
public class MTPolyline extends MTOverlay<PolylineOptions> implements IMTPolyline {

    /**
     * Shared by all polylines; set once NativeEngine.initMTPolylineMapping returns true, and
     * retried on each initJNIInstance until then.
     */
    public static boolean mappingInitialized = false;

    /**
     * Mirrors the options' dotted flag. setDashPattern also updates it, but only while no pattern
     * is set.
     */
    public boolean isDottedLine;

    public float width;

    public boolean clickable;

    public boolean avoidable;

    public boolean isVisible;

    public float alpha;

    public float zIndex;

    public Object object;

    /**
     * Final, so the list object is never replaced: resolveOptions and setPoints only swap its
     * contents.
     */
    public final List<LatLng> points = new ArrayList<>();

    /**
     * Current animation driver. setAnimation cancels and replaces it, and remove cancels it and
     * clears the field.
     */
    public Animator animator;

    public int level;

    public MTPolyline(PolylineOptions options) {
        super(options);
        // Order matters: the options are fixed first, the legacy fields are then turned into a
        // pattern, and only after both does resolveOptions read the final values into the cached
        // fields.
        OverlayOptionsFixer.fixPolylineOptions(options);
        //兼容老配置到pattern的配置
        rewriteOldConfigToPattern();
        resolveOptions();
    }

    /**
     * 合并{PolylineOptions}配置
     */
    private void resolveOptions() {
        PolylineOptions options = getOptions();
        if (options == null) {
            return;
        }
        // Identity guard: when the options already hold this very list, clear() would empty it
        // before the copy.
        if (options.getPoints() != points) {
            points.clear();
            points.addAll(options.getPoints());
        }

        isDottedLine = options.isDottedLine();
        width = options.getWidth();
        clickable = options.isClickable();
        avoidable = options.isAvoidable();
        isVisible = options.isVisible();
        // Passed through the same clampToUnit step as setAlpha, so the cached alpha matches what
        // setAlpha would store. The options' own alpha is not rewritten here.
        alpha = CommonUtils.clampToUnit(options.getAlpha());
        object = options.getTag();
        level = CommonUtils.sanitizeBinary(options.getLevel());
        zIndex = options.getZIndex();

    }

    /**
     * 获得Pattern
     */
    @Nullable
    @Override
    public PatternItem getPattern() {
        // Not cached: read from the options each time, so after setOptions it reflects the new
        // options at once.
        return getOptions().getPattern();
    }

    /**
     * 兼容旧的配置
     */
    private void rewriteOldConfigToPattern() {
        PolylineOptions options = getOptions();
        // An explicit pattern wins; the legacy fields are then ignored entirely.
        if (options.getPattern() != null) {
            return;
        }
        // Chooses one of four patterns. Dotted with a texture gives DotLinePattern; dotted without
        // a texture gives DotColorLinePattern; not dotted with color values gives
        // MultiColorPattern; anything else gives SingleColorPattern.
        if (options.isDottedLine()) {
            if (options.getCustomTexture() != null) {
                DotLinePattern dotLinePattern = new DotLinePattern();
                dotLinePattern.texture(options.getCustomTexture());
                //兼容旧的设置
                dotLinePattern.spacing(options.getArrowSpacing() - 32);
                options.pattern(dotLinePattern);
            } else {
                DotColorLinePattern dotColorLinePattern = new DotColorLinePattern();
                dotColorLinePattern.color(options.getColor());
                options.pattern(dotColorLinePattern);
            }
        } else {
            List<Integer> colorValueList = options.getColorValues();
            if (colorValueList != null) {
                MultiColorPattern multiColorPattern = new MultiColorPattern();
                //兼容旧的配置
                multiColorPattern.arrowSpacing(options.getArrowSpacing() - 8);
                // Each color is paired with its own position as its index. Color values [c0, c1,
                // c2] give colors [c0, c1, c2] and indices [0, 1, 2].
                int[] colorArray = new int[colorValueList.size()];
                int[] indexArray = new int[colorValueList.size()];
                for (int i = 0; i < colorValueList.size(); i++) {
                    colorArray[i] = colorValueList.get(i);
                    indexArray[i] = i;
                }
                multiColorPattern.colors(colorArray, indexArray);
                if (options.getCustomTexture() != null) {
                    multiColorPattern.arrowTexture(options.getCustomTexture());
                }
                //解决老的Option没有border的情况
                multiColorPattern.borderColor(multiColorPattern.getBorderColor());
                List<Integer> borderColors = options.getBorderColors();
                if (borderColors != null) {
                    int[] borderColorArray = new int[borderColors.size()];
                    for (int i = 0; i < borderColors.size(); i++) {
                        borderColorArray[i] = borderColors.get(i);

                    }
                    multiColorPattern.borderColors(borderColorArray);
                }
                // The border width is passed unchanged here, while the single-color branch below
                // truncates it to int.
                multiColorPattern.borderWidth(options.getBorderWidth());
                options.pattern(multiColorPattern);
            } else {
                SingleColorPattern singleColorPattern = new SingleColorPattern();
                singleColorPattern.color(options.getColor());
                singleColorPattern.borderColor(options.getBorderColor());
                singleColorPattern.arrowSpacing(options.getArrowSpacing());
                // The int cast drops the fraction; a border width of 2.7 becomes 2.
                singleColorPattern.borderWidth((int) options.getBorderWidth());
                if (options.getCustomTexture() != null) {
                    singleColorPattern.arrowTexture(options.getCustomTexture());
                }
                options.pattern(singleColorPattern);
            }
        }
    }

    @Override
    public PolylineOptions getOptions(Context context) {
        return getOptions();
    }

    @Override
    public List<LatLng> getPoints() {
        return points;
    }

    @Override
    public PolylineOptions getOptions() {
        return options;
    }

    @Override
    public Object getTag() {
        return object;
    }

    @Override
    public float getWidth() {
        return width;
    }

    @Override
    public int getColor() {
        //兼容实现
        return getOptions().getColor();
    }

    @Override
    public boolean isClickable() {
        return clickable;
    }

    @Override
    public boolean isAvoidable() {
        return avoidable;
    }

    @Override
    public float getAlpha() {
        return alpha;
    }

    @Override
    public boolean isVisible() {
        return isVisible;
    }

    @Override
    public void initJNIInstance(long window) {
        if (!mappingInitialized) {
            mappingInitialized = NativeEngine.initMTPolylineMapping();
        }
        // Unlike the polygon, no minimum point count is required here, so a polyline with an empty
        // point list still gets a native object.
        if (mappingInitialized && getPoints() != null) {
            if (!checkNativePtrValid(window)) {
                return;
            }
            nativeInitialize(this, options, window);
            final String geometryID = getId();
            behaviorListener.onAdd(geometryID);
        } else {
            LogUtil.logError("Failed to build MTPolyline mapping. Initialization of MTPolyline are incorrect.");
        }
    }

    @Keep
    private native void nativeInitialize(MTPolyline polyline, PolylineOptions options, long window);

    @Keep
    public native void nativeUpdateVisible(boolean isVisible);

    @Keep
    private native void nativeUpdatePoint(List<LatLng> points);

    @Keep
    private native void nativeUpdateWidth(float width);

    @Keep
    public native void nativeUpdateZIndex(float z);

    @Keep
    public native void nativeUpdateLevel(int level);

    @Keep
    private native void nativeUpdateClickable(boolean isClickable);

    @Keep
    private native void nativeUpdateOptions(PolylineOptions options);

    @Keep
    private native void nativeUpdatePattern(PatternItem pattern);

    @Keep
    private native void nativeUpdateText(Text text);

    @Keep
    private native void nativeUpdateDashPattern(int[] pattern);

    @Keep
    private native void nativeSetTextVisibility(boolean visible);

    @Keep
    private native void nativeEraseTo(int index, LatLng eraserPosition, boolean eraserShapeCircle);

    @Keep
    @Override
    public native void nativeDestroy();

    @Keep
    private native void nativeUpdateAvoidable(boolean isAvoidable);

    @Keep
    private native void nativeUpdateAlpha(float alpha);

    @Keep
    private native void nativeUpdateMixable3D(boolean mixable);

    @Keep
    private native void nativeSetDisplayPart(float displayPart, boolean showTail);

    @Keep
    @Override
    public native String nativeGetId();

    private boolean isDottedLine() {
        return isDottedLine;
    }

    public int getLevel() {
        return level;
    }

    /**
     * {@link PolylineOptions#zIndex(float)}
     */
    @Override
    public float getZIndex() {
        return zIndex;
    }

    @Override
    public Text getText() {
        return getOptions().getText();
    }

    @Override
    public void setTag(Object object) {
        this.object = object;
        getOptions().tag(object);
    }

    @Override
    public void setPoints(List<LatLng> points) {
        if (isUnavailable()) {
            return;
        }
        // Rejects only null or empty input, so a single point is accepted. Rejected input is
        // logged at level 5 and ignored.
        if (points == null || points.isEmpty()) {
            LogUtil.printLog(5, "points == null or points is empty");
            return;
        }
        // Both lists are refreshed only when a different list is passed. Passing getPoints() skips
        // the clear, which would otherwise empty the source, and still resends the points to
        // native code.
        if (points != getPoints()) {
            this.points.clear();
            this.points.addAll(points);
            getOptions().getPoints().clear();
            getOptions().addAll(points);

        }
        nativeUpdatePoint(getPoints());
    }

    @Override
    public void setWidth(float width) {
        if (isUnavailable()) {
            return;
        }
        this.width = width;
        getOptions().width(width);
        nativeUpdateWidth(width);
    }

    /**
     * This setter and the four after it have empty bodies, so calling them changes neither the
     * options nor native state. Colors and textures reach the line only through the pattern.
     */
    @Override
    public void setColor(int color) {
        //兼容以前接口的实现
    }

    @Override
    public void setColors(int[] colors, int[] loction) {
        //兼容原有接口的实现
    }

    @Override
    public void setCustomTextureIndex(List<Integer> textureIndexList) {
        //兼容原有接口的实现
    }

    @Override
    public void setCustomTextureList(List<BitmapDescriptor> customTextureList) {
        //兼容原有接口的实现
    }

    @Override
    public void setColorTexture(final String texture) {
        //兼容实现
    }

    @Override
    public void setClickable(boolean clickable) {
        if (isUnavailable()) {
            return;
        }
        this.clickable = clickable;
        getOptions().clickable(clickable);
        nativeUpdateClickable(clickable);
    }

    @Override
    public void setOptions(PolylineOptions options) {
        if (isUnavailable()) {
            return;
        }
        if (options == null) {
            return;
        }
        // Repeats the constructor's order on the new object. The options are fixed and rewritten
        // to a pattern, sent to native code, and only then read back into the cached fields and
        // points.
        OverlayOptionsFixer.fixPolylineOptions(options);
        this.options = options;
        //兼容老配置到pattern的配置
        rewriteOldConfigToPattern();
        nativeUpdateOptions(options);
        resolveOptions();

    }

    @Override
    public void setPattern(PatternItem pattern) {
        if (isUnavailable()) {
            return;
        }
        if (pattern == null) {
            return;
        }
        PatternItem oldPattern = getPattern();
        //如果pattern已经设置，不允许再设置别的类型的pattern
        if (oldPattern != null && oldPattern.getClass() != pattern.getClass()) {
            return;
        }
        getOptions().pattern(pattern);
        nativeUpdatePattern(pattern);

    }

    @Override
    public void setAvoidable(boolean avoidable) {
        if (isUnavailable()) {
            return;
        }
        this.avoidable = avoidable;
        getOptions().avoidable(avoidable);
        nativeUpdateAvoidable(avoidable);
    }

    @Override
    public void setAlpha(float alpha) {
        if (isUnavailable()) {
            return;
        }
        this.alpha = CommonUtils.clampToUnit(alpha);
        getOptions().alpha(this.alpha);
        nativeUpdateAlpha(this.alpha);
    }

    @Override
    public void setZIndex(float z) {
        if (isUnavailable()) {
            return;
        }

        zIndex = z;
        getOptions().zIndex(zIndex);
        nativeUpdateZIndex(zIndex);
    }

    @Override
    public void setLevel(int level) {
        if (isUnavailable()) {
            return;
        }
        this.level = CommonUtils.sanitizeBinary(level);
        getOptions().level(this.level);
        nativeUpdateLevel(this.level);
    }

    @Override
    public void setVisible(boolean isVisible) {
        if (isUnavailable()) {
            return;
        }
        this.isVisible = isVisible;
        getOptions().visible(isVisible);
        nativeUpdateVisible(isVisible);
    }

    @Override
    public void setDisplayPart(float displayPart, boolean showTail) {
        if (isUnavailable()) {
            return;
        }
        // Passed to native code without any range check on displayPart.
        nativeSetDisplayPart(displayPart, showTail);
    }

    @Override
    public void setDashPattern(int[] pattern) {
        if (isUnavailable() || pattern == null) {
            return;
        }
        // A single entry counts as solid and two or more as dotted; [10] gives false and [10, 5]
        // gives true. The dotted flag changes only while no pattern is set, but the native update
        // is always sent.
        boolean dotted = pattern.length > 1;
        if (getPattern() == null) {
            this.isDottedLine = dotted;
            getOptions().setDottedLine(dotted);
        }
        nativeUpdateDashPattern(pattern);
    }

    @Override
    public void setText(Text text) {
        if (isUnavailable() || text == null) {
            return;
        }
        // The text is stored in the options before the native update, so getText reads it back
        // from there.
        getOptions().text(text);
        nativeUpdateText(text);

    }

    @Override
    public void setTextVisibility(boolean visibility) {
        if (isUnavailable()) {
            return;
        }
        // Only the native side is told; neither the options nor any field records the visibility.
        nativeSetTextVisibility(visibility);
    }

    @Override
    public void remove() {
        // The animator is stopped before the base removal, so it can no longer drive this overlay
        // once removal starts.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        super.remove();
    }

    @Override
    public void startAnimation(Animation animation, LatLng position) {
        if (checkRemoved()) {
            return;
        }
        // setAnimation does nothing for a null animation or an unavailable overlay; startAnimation
        // then starts whatever animator is current.
        setAnimation(animation);
        startAnimation();
    }

    @Override
    public void setMixable3D(boolean mixable) {
        if (isUnavailable()) {
            return;
        }
        getOptions().mixable3D(mixable);
        nativeUpdateMixable3D(mixable);
    }

    @Override
    public void insertPoint(int index, LatLng eraserPosition) {
        eraseTo(index, eraserPosition, false);
    }

    @Override
    public void eraseTo(int index, LatLng eraserPosition) {
        eraseTo(index, eraserPosition, false);
    }

    @Override
    public void eraseTo(int index, LatLng eraserPosition, boolean eraserShapeCircle) {
        if (isUnavailable()) {
            return;
        }
        // Indexes outside the cached points are ignored without a log. With 5 points, only 0 to 4
        // reach native code.
        if (index >= 0 && index < getPoints().size()) {
            nativeEraseTo(index, eraserPosition, eraserShapeCircle);
        }
    }

    private void setAnimation(Animation animation) {
        if (isUnavailable() || animation == null) {
            return;
        }
        // Cancels any running animator before it is replaced, so two animators never drive the
        // line at once.
        if (animator != null) {
            animator.cancel();
        }
        animator = MTAnimationFactory.create(this, animation);
    }

    /**
     * Returns true only when an animator exists to start; it does not check availability.
     */
    public boolean startAnimation() {
        if (animator != null) {
            animator.start();
            return true;
        }
        return false;
    }
}
