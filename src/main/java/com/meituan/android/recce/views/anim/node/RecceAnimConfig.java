/*
 * Holds one animation's settings: timing values (start delay, duration, interpolator name, repeat
 * count and mode) plus one float array per animatable property, where a null array means that
 * property was not given. Two lookups split the properties by name into a layout group (size,
 * edges, margin, padding) and a view-property group (alpha, scale, rotation, translation). A
 * caller can ask each group for a name and treat null as not animated in that group. All other
 * members are plain accessors over the public fields.
 */
package com.meituan.android.recce.views.anim.node;

import androidx.annotation.Keep;

@Keep
public class RecceAnimConfig {

    public long startDelay;
    public long duration;
    public String interpolator;
    /**
     * Both repeat fields start at Integer.MIN_VALUE instead of 0, so an unset value can be told
     * apart from an explicit 0 or any other real setting that replaces it.
     */
    public int repeatCount = Integer.MIN_VALUE;
    public int repeatMode = Integer.MIN_VALUE;

    /**
     * Layout arrays from here down to paddingBottom are reachable by name only through
     * getLayoutOnlyPropValue; each stays null unless set.
     */
    public float[] width;
    public float[] height;
    public float[] left;
    public float[] right;
    public float[] top;
    public float[] bottom;

    public float[] margin;
    public float[] marginTop;
    public float[] marginLeft;
    public float[] marginRight;
    public float[] marginBottom;

    /**
     * Padding arrays have no named accessors below; they are read by name through
     * getLayoutOnlyPropValue or directly as public fields.
     */
    public float[] padding;
    public float[] paddingTop;
    public float[] paddingLeft;
    public float[] paddingRight;
    public float[] paddingBottom;

    /**
     * Arrays from alpha to translationY are reachable by name only through getPropValue, never
     * through getLayoutOnlyPropValue.
     */
    public float[] alpha;

    public float[] scaleX;
    public float[] scaleY;
    public float[] rotation;
    public float[] rotationX;
    public float[] rotationY;
    public float[] translationX;
    public float[] translationY;

    /**
     * Returns the layout array whose field name equals prop exactly, case-sensitive. A
     * view-property name such as "alpha" or any unknown name gives null, and so does a known name
     * whose array was never set. A null prop throws NullPointerException, since a switch on a
     * String calls its hashCode.
     */
    public float[] getLayoutOnlyPropValue(String prop) {

        switch (prop) {
            case "width":
                return width;
            case "height":
                return height;
            case "left":
                return left;
            case "right":
                return right;
            case "top":
                return top;
            case "bottom":
                return bottom;
            case "margin":
                return margin;
            case "marginTop":
                return marginTop;
            case "marginLeft":
                return marginLeft;
            case "marginRight":
                return marginRight;
            case "marginBottom":
                return marginBottom;
            case "padding":
                return padding;
            case "paddingTop":
                return paddingTop;
            case "paddingLeft":
                return paddingLeft;
            case "paddingRight":
                return paddingRight;
            case "paddingBottom":
                return paddingBottom;
            default:
                return null;
        }
    }

    /**
     * Works like getLayoutOnlyPropValue for the view-property group: "rotation" returns rotation,
     * while "width" or an unknown name returns null, so any name is found by at most one of the
     * two lookups.
     */
    public float[] getPropValue(String prop) {

        switch (prop) {
            case "alpha":
                return alpha;
            case "scaleX":
                return scaleX;
            case "scaleY":
                return scaleY;
            case "rotation":
                return rotation;
            case "rotationX":
                return rotationX;
            case "rotationY":
                return rotationY;
            case "translationX":
                return translationX;
            case "translationY":
                return translationY;
            default:
                return null;
        }
    }

    public long getStartDelay() {
        return startDelay;
    }

    public void setStartDelay(long startDelay) {
        this.startDelay = startDelay;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getInterpolator() {
        return interpolator;
    }

    public void setInterpolator(String interpolator) {
        this.interpolator = interpolator;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public int getRepeatMode() {
        return repeatMode;
    }

    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    public float[] getWidth() {
        return width;
    }

    /**
     * Setters store the given array reference itself without copying it, so later writes into that
     * array by the caller change this config.
     */
    public void setWidth(float[] width) {
        this.width = width;
    }

    public float[] getHeight() {
        return height;
    }

    public void setHeight(float[] height) {
        this.height = height;
    }

    public float[] getLeft() {
        return left;
    }

    public void setLeft(float[] left) {
        this.left = left;
    }

    public float[] getRight() {
        return right;
    }

    public void setRight(float[] right) {
        this.right = right;
    }

    public float[] getTop() {
        return top;
    }

    public void setTop(float[] top) {
        this.top = top;
    }

    public float[] getBottom() {
        return bottom;
    }

    public void setBottom(float[] bottom) {
        this.bottom = bottom;
    }

    public float[] getMargin() {
        return margin;
    }

    public void setMargin(float[] margin) {
        this.margin = margin;
    }

    public float[] getMarginTop() {
        return marginTop;
    }

    public void setMarginTop(float[] marginTop) {
        this.marginTop = marginTop;
    }

    public float[] getMarginLeft() {
        return marginLeft;
    }

    public void setMarginLeft(float[] marginLeft) {
        this.marginLeft = marginLeft;
    }

    public float[] getMarginRight() {
        return marginRight;
    }

    public void setMarginRight(float[] marginRight) {
        this.marginRight = marginRight;
    }

    public float[] getMarginBottom() {
        return marginBottom;
    }

    public void setMarginBottom(float[] marginBottom) {
        this.marginBottom = marginBottom;
    }

    public float[] getAlpha() {
        return alpha;
    }

    public void setAlpha(float[] alpha) {
        this.alpha = alpha;
    }

    public float[] getScaleX() {
        return scaleX;
    }

    public void setScaleX(float[] scaleX) {
        this.scaleX = scaleX;
    }

    public float[] getScaleY() {
        return scaleY;
    }

    public void setScaleY(float[] scaleY) {
        this.scaleY = scaleY;
    }

    public float[] getRotation() {
        return rotation;
    }

    public void setRotation(float[] rotation) {
        this.rotation = rotation;
    }

    public float[] getRotationX() {
        return rotationX;
    }

    public void setRotationX(float[] rotationX) {
        this.rotationX = rotationX;
    }

    public float[] getRotationY() {
        return rotationY;
    }

    public void setRotationY(float[] rotationY) {
        this.rotationY = rotationY;
    }

    public float[] getTranslationX() {
        return translationX;
    }

    public void setTranslationX(float[] translationX) {
        this.translationX = translationX;
    }

    public float[] getTranslationY() {
        return translationY;
    }

    public void setTranslationY(float[] translationY) {
        this.translationY = translationY;
    }
}
