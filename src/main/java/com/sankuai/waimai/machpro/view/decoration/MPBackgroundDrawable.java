/*
 * Paints a view background as a filled rounded rectangle, optionally with a linear gradient and a
 * border on some or all sides. setBounds and the setters set pathDirty. draw then rebuilds the
 * fill, border and clip paths once from the current bounds, corner radii, border and gradient
 * settings. On every call draw paints the fill path and, while borderVisible is set, the border
 * path. The border uses a separate paint that updateBorderPaint must build before drawBorder
 * paints anything. getOutline gives a rounded outline only when all eight corner radius values
 * match.
 */
package com.sankuai.waimai.machpro.view.decoration;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 背景绘制：背景色、渐变、圆角和边框
 */
public class MPBackgroundDrawable extends Drawable {
    public Border border;
    public float topLeftRadius;
    public float topRightRadius;
    public float bottomRightRadius;
    public float bottomLeftRadius;
    public float radius;
    /**
     * Eight values, an x and a y radius per corner in the order top-left, top-right, bottom-right,
     * bottom-left, as Path.addRoundRect expects. The side paths below read index 0 for top-left, 2
     * for top-right, 4 for bottom-right and 7 for bottom-left.
     */
    public float[] cornerRadii = new float[8];
    /**
     * Used as the stroke radii for a full border when hasRadius is false.
     */
    public final float[] baseCornerRadii = new float[8];
    /**
     * Float copy of the bounds used for the paths and the gradient size; boundsRect is the int
     * copy used for the outline.
     */
    public RectF bounds = new RectF();
    public Rect boundsRect = new Rect();

    /**
     * After a rebuild this is the same array as the local radii in draw, i.e. the inset corner
     * radii.
     */
    public float[] strokeRadii = new float[8];
    public boolean borderVisible = true;
    public LinearGradient gradient;
    public Paint fillPaint, borderPaint;
    public MPGradientBackgroundParam gradientParam;
    /**
     * Set by bounds, gradient and color changes. draw rebuilds the fill, border and clip paths
     * only while this is set.
     */
    public boolean pathDirty;
    public Path fillPath = new Path();
    public Path borderPath = new Path();
    public Path clipPath = new Path();


    /**
     * Bounds changes only mark the paths dirty; nothing is rebuilt until the next draw.
     */
    @Override
    public final void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        bounds.set(left, top, right, bottom);
        boundsRect.set(left, top, right, bottom);
        pathDirty = true;
    }

    /**
     * Needs both a Border and a paint from updateBorderPaint, otherwise it draws nothing.
     */
    public final void drawBorder(Canvas canvas) {
        if (border != null && borderPaint != null) {
            canvas.drawPath(borderPath, borderPaint);
        }
    }

    @Override
    public final void setAlpha(int i) {

    }

    @Override
    public final void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    public final boolean hasBorderWidth() {
        return border != null && border.width > 0;
    }

    /**
     * Checks the scalar radius fields, not cornerRadii; draw copies cornerRadii into its radii
     * only when this returns true.
     */
    public final boolean hasRadius() {
        return radius > 0 || topLeftRadius > 0 || topRightRadius > 0 || bottomRightRadius > 0 || bottomLeftRadius > 0;
    }


    /**
     * True when all eight values equal the first, which lets getOutline use a single radius.
     */
    public final boolean hasUniformCorners() {
        for (int i = 0; i < cornerRadii.length; i++) {
            if (cornerRadii[i] != cornerRadii[0]) {
                return false;
            }
        }
        return true;
    }


    @Override
    public final int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public final void draw(@NonNull Canvas canvas) {
        if (pathDirty) {
            pathDirty = false;
            RectF lastBounds = new RectF(bounds);

            float borderW = 0;
            // A stroke is centred on its path, so for a full border the rectangle is inset by half
            // the width to keep the stroke inside the bounds; e.g. width 4 insets each side by 2.
            if (hasBorderWidth() && border.isAllSides()) {
                borderW = border.width * 0.5f;
                lastBounds.left += borderW;
                lastBounds.top += borderW;
                lastBounds.right -= borderW;
                lastBounds.bottom -= borderW;
            }
            // 给个临时属性数组，用来做圆角，不影响原始的圆角
            float[] radii = new float[8];
            // Radii shrink by the same inset so the inner curve follows the outer one, clamped at
            // 0; e.g. radius 10 with border 4 becomes 8. Without any radius the array keeps its
            // zero defaults, giving square corners.
            if (hasRadius()) {
                radii[0] = Math.max(cornerRadii[0] - borderW, 0);
                radii[1] = Math.max(cornerRadii[1] - borderW, 0);
                radii[2] = Math.max(cornerRadii[2] - borderW, 0);
                radii[3] = Math.max(cornerRadii[3] - borderW, 0);
                radii[4] = Math.max(cornerRadii[4] - borderW, 0);
                radii[5] = Math.max(cornerRadii[5] - borderW, 0);
                radii[6] = Math.max(cornerRadii[6] - borderW, 0);
                radii[7] = Math.max(cornerRadii[7] - borderW, 0);
            }
            fillPath.reset();
            if (fillPaint != null) {
                // The fill style is FILL_AND_STROKE, so a stroke of the full border width grows
                // the inset fill back out by half the width, covering the area under the border up
                // to the bounds.
                if (hasBorderWidth() && border.isAllSides()) {
                    fillPaint.setStrokeWidth(border.width);
                } else {
                    fillPaint.setStrokeWidth(0);
                }
                fillPath.addRoundRect(lastBounds, radii, Path.Direction.CW);
            }
            if (gradientParam != null) {
                float[] points = new float[4];
                int direction = gradientParam.direction;
                // An angle is used only when direction is -1 and angle is not -1; otherwise the
                // numbered direction switch applies.
                boolean isToDeeg = gradientParam.direction == -1 && gradientParam.angle != -1;
                if (isToDeeg) {
                    float deg = gradientParam.angle;
                    float boxWidth = bounds.width(), boxHeight = bounds.height();
                    // The angle is in degrees, converted to radians. diag is atan(height/width)
                    // and diagO atan(width/height); they bound the cases below. Angle 0 runs from
                    // bottom centre to top centre, and 90 runs from left to right.
                    float borderRadian = (float) (deg * (Math.PI / 180));
                    float diag = (float) Math.atan(boxHeight / boxWidth);
                    float diagO = (float) Math.atan(boxWidth / boxHeight);
                    points=new float[]{0f,0f,0f,0f};
                    //下右1
                    if (borderRadian <= diag) {
                        double tanRB = Math.tan(borderRadian);
                        //下侧，靠左
                        points[0] = (float) ((boxWidth - tanRB * boxHeight) / 2);
                        points[1] = boxHeight;
                        //上侧，靠右
                        points[2] = boxWidth - points[0];
                        points[3] = 0f;
                    }
                    //右下2
                    else if (borderRadian < Math.PI / 2) {
                        // E.g. a 200×100 box at 45°: 45° is above diag (about 26.6°) and below
                        // 90°, and tan(45°) is 1, so the start is (0, -50) and the end (200, 150).
                        // Points may fall outside the box.
                        double rad_ = Math.PI / 2 - borderRadian;
                        double tanRBO = Math.tan(rad_);
                        //右侧，靠上
                        points[0] = 0f;
                        points[1] = (float) ((boxHeight - tanRBO * boxWidth) / 2);
                        //左侧，靠下
                        points[2] = boxWidth;
                        points[3] = boxHeight - points[1];
                    }
                    //右边
                    else if (borderRadian == Math.PI / 2) {
                        points[0] = 0f;
                        points[1] = 0f;
                        points[2] = boxWidth;
                        points[3] = 0f;
                    }
                    //右上3
                    else if (borderRadian <= Math.PI - diag) {
                        double rad_ = borderRadian - Math.PI / 2;
                        double tanRBO = Math.tan(rad_);
                        //右侧，靠下
                        points[0] = 0f;
                        points[1] = (float) ((boxHeight - tanRBO * boxWidth) / 2);
                        //左侧，靠上
                        points[2] = boxWidth;
                        points[3] = boxHeight - points[1];
                    }
                    //上右4
                    else if (borderRadian < Math.PI) {
                        double rad_ = Math.PI - borderRadian;
                        double tanRB = Math.tan(rad_);
                        //上侧，靠右
                        points[0] = (float) ((boxWidth - tanRB * boxHeight) / 2);
                        points[1] = 0f;
                        //下侧，靠左
                        points[2] = boxWidth - points[0];
                        points[3] = boxHeight;
                    }
                    //上边
                    else if (borderRadian == Math.PI) {
                        points[0] = 0f;
                        points[1] = 0f;
                        points[2] = 0f;
                        points[3] = boxHeight;
                    }
                    //上左1
                    else if (borderRadian <= Math.PI + diagO) {
                        double rad_ = borderRadian - Math.PI;
                        double tanRB = Math.tan(rad_);
                        //上侧，靠左
                        points[0] = (float) ((boxWidth - tanRB * boxHeight) / 2);
                        points[1] = 0f;
                        //下侧，靠右
                        points[2] = boxWidth - points[0];
                        points[3] = boxHeight;
                    }
                    //左上2
                    else if (borderRadian < Math.PI * 3 / 2) {
                        double rad_ = Math.PI * 3 / 2 - borderRadian;
                        double tanRBO = Math.tan(rad_);
                        //左侧，靠下
                        points[0] = boxWidth;
                        points[1] = (float) ((boxHeight - tanRBO * boxWidth) / 2);
                        points[2] = 0f;
                        points[3] = boxHeight - points[1];
                    }
                    //左边
                    else if (borderRadian == Math.PI * 3 / 2) {
                        points[0] = boxWidth;
                        points[1] = 0f;
                        points[2] = 0f;
                        points[3] = 0f;
                    }
                    //左下3
                    else if (borderRadian <= Math.PI * 3 / 2 + diag) {
                        double rad_ = borderRadian - Math.PI * 3 / 2;
                        double tanRBO = Math.tan(rad_);
                        //左侧，靠上
                        points[0] = boxWidth;
                        points[1] = (float) ((boxHeight - tanRBO * boxWidth) / 2);
                        points[2] = 0f;
                        points[3] = boxHeight - points[1];
                    }
                    //下左4
                    else if (borderRadian < Math.PI * 2) {
                        double rad_ = Math.PI * 2 - borderRadian;
                        double tanRB = Math.tan(rad_);
                        //下侧，靠左
                        points[0] = (float) ((boxWidth - tanRB * boxHeight) / 2);
                        points[1] = boxHeight;
                        //上侧，靠右
                        points[2] = boxWidth - points[0];
                        points[3] = 0f;
                    }
                    //下边
                    else {
                        // Reached for angles of 360° or more, giving bottom to top; a negative
                        // angle instead lands in the first case.
                        points[0] = 0f;
                        points[1] = boxHeight;
                        points[2] = 0f;
                        points[3] = 0f;
                    }
                } else {
                    // Directions 1 to 8 pick a start and an end corner or edge; any other value
                    // leaves all four points at 0.
                    switch (direction) {
                        case 1:
                            //上-下
                            points[0] = 0;
                            points[1] = 0;
                            points[2] = 0;
                            points[3] = bounds.height();
                            break;
                        case 2:
                            //右上-左下
                            points[0] = bounds.width();
                            points[1] = 0;
                            points[2] = 0;
                            points[3] = bounds.height();
                            break;
                        case 3:
                            //右-左
                            points[0] = bounds.width();
                            points[1] = 0;
                            points[2] = 0;
                            points[3] = 0;
                            break;
                        case 4:
                            //右下-左上
                            points[0] = bounds.width();
                            points[1] = bounds.height();
                            points[2] = 0;
                            points[3] = 0;
                            break;
                        case 5:
                            //下-上
                            points[0] = 0;
                            points[1] = bounds.height();
                            points[2] = 0;
                            points[3] = 0;
                            break;
                        case 6:
                            //左下-右上
                            points[0] = 0;
                            points[1] = bounds.height();
                            points[2] = bounds.width();
                            points[3] = 0;
                            break;
                        case 7:
                            //左-右
                            points[0] = 0;
                            points[1] = 0;
                            points[2] = bounds.width();
                            points[3] = 0;
                            break;
                        case 8:
                            //左上-右下
                            points[0] = 0;
                            points[1] = 0;
                            points[2] = bounds.width();
                            points[3] = bounds.height();
                            break;
                    }

                }
                // Points are relative to 0,0, sized from the bounds width and height; CLAMP
                // extends the end colours beyond the points.
                gradient = new LinearGradient(points[0], points[1], points[2], points[3], gradientParam.colors, gradientParam.positions, Shader.TileMode.CLAMP);
            }
            if (hasBorderWidth()) {
                borderPath.reset();
                // The border reuses the same inset radii as the fill.
                strokeRadii = radii;
                float[] strokeRadius = hasRadius() ? strokeRadii : baseCornerRadii;
                if (border.isAllSides()) {
                    // A full border is one rounded rectangle on the inset bounds, matching the
                    // fill edge.
                    borderPath.addRoundRect(lastBounds, strokeRadius, Path.Direction.CW);
                } else {
                    // Each chosen side adds a straight segment half a width in from its edge and a
                    // 45° arc at each end, so two adjacent sides together close their shared 90°
                    // corner; e.g. left covers 180° to 225° of the top-left corner and top covers
                    // 225° to 270°.
                    float half = border.width * 0.5f;
                    //左边
                    if((border.sides&1)!=0){
                        borderPath.moveTo(half, strokeRadii[0]);
                        borderPath.lineTo(border.width * 0.5f, bounds.bottom - strokeRadii[7]);
                        borderPath.addArc(new RectF(half, half, strokeRadii[0] * 2 - half, strokeRadii[0] * 2 - half), 180, 45);
                        borderPath.addArc(new RectF(half, bounds.bottom - strokeRadii[7] * 2 + half, strokeRadii[7] * 2 - half, bounds.bottom - half), 135, 45);
                    }

                    //下边
                    if((border.sides&(1<<12))!=0){
                        borderPath.moveTo(strokeRadii[7], bounds.bottom - border.width * 0.5f);
                        borderPath.lineTo(bounds.right - strokeRadii[4], bounds.bottom - border.width * 0.5f);
                        borderPath.addArc(new RectF(half, bounds.bottom - strokeRadii[7] * 2 + half, strokeRadii[7] * 2 - half, bounds.bottom - half), 90, 45);
                        borderPath.addArc(new RectF(bounds.right - strokeRadii[4] * 2 + half, bounds.bottom - strokeRadii[4] * 2 + half, bounds.right - half, bounds.bottom - half), 45, 45);
                    }

                    //上边
                    if((border.sides&(1<<8))!=0){
                        borderPath.moveTo(strokeRadii[0], border.width * 0.5f);
                        borderPath.lineTo(bounds.right - strokeRadii[2], border.width * 0.5f);
                        borderPath.addArc(new RectF(half, half, strokeRadii[0] * 2 - half, strokeRadii[0] * 2 - half), 225, 45);
                        borderPath.addArc(new RectF(bounds.right - strokeRadii[2] * 2 + half, half, bounds.right - half, strokeRadii[2] * 2 - half), 270, 45);
                    }
                    //右边
                    if((border.sides&(1<<4))!=0){
                        borderPath.moveTo(bounds.right - border.width * 0.5f, strokeRadii[2]);
                        borderPath.lineTo(bounds.right - border.width * 0.5f, bounds.bottom - strokeRadii[4]);
                        borderPath.addArc(new RectF(bounds.right - strokeRadii[2] * 2 + half, half, bounds.right - half, strokeRadii[2] * 2 - half), 315, 45);
                        borderPath.addArc(new RectF(bounds.right - strokeRadii[4] * 2 + half, bounds.bottom - strokeRadii[4] * 2 + half, bounds.right - half, bounds.bottom - half), 0, 45);
                    }

                }
            }
            // The clip path follows the full bounds with the unreduced cornerRadii, so it matches
            // the outer edge rather than the inset fill.
            clipPath.reset();
            if (hasRadius()) {
                clipPath.addRoundRect(bounds, cornerRadii, Path.Direction.CW);
            } else {
                clipPath.addRect(bounds, Path.Direction.CW);
            }
        }
        if (fillPaint != null) {
            // gradient is non-null only right after a rebuild. It is set as the paint's shader and
            // then dropped, and the paint keeps that shader until its next reset.
            if (gradient != null) {
                fillPaint.setShader(gradient);
            }
            canvas.drawPath(fillPath, fillPaint);
            gradient = null;
        }
        if (borderVisible) {
            drawBorder(canvas);
        }
    }

    /**
     * Resetting the paint drops any earlier colour or shader. The new gradient is built and
     * applied on the next draw. A null parameter leaves the paint with only its reset defaults.
     */
    public final void setGradientParam(MPGradientBackgroundParam gradientBackgroundParam) {
        this.gradientParam = gradientBackgroundParam;
        if (gradientParam == null) {
            gradient = null;
        }
        pathDirty = true;
        if (fillPaint == null) {
            fillPaint = new Paint();
        }
        fillPaint.reset();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        invalidateSelf();
    }

    /**
     * The reset also removes a gradient shader. This sets pathDirty, so the next draw rebuilds the
     * fill path.
     */
    public void setBackgroundColor(int backgroundColor) {
        if (fillPaint == null) {
            fillPaint = new Paint();
        }
        fillPaint.reset();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        fillPaint.setColor(backgroundColor);
        pathDirty = true;
        invalidateSelf();
    }

    /**
     * Must run once the Border exists and again whenever its width, colour or style changes, since
     * draw does not call it. Style 2 dashes with on and off lengths equal to the width, style 3
     * with three times the width; e.g. width 2 gives 2 on, 2 off, or 6 on, 6 off.
     */
    public final void updateBorderPaint() {
        if (borderPaint == null) {
            borderPaint = new Paint();
        }
        borderPaint.reset();
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(border.width);
        borderPaint.setColor(border.color);
        borderPaint.setPathEffect(border == null ? null : (border.style == 2 ? new DashPathEffect(new float[]{border.width, border.width, border.width, border.width}, 0) : (border.style == 3 ? new DashPathEffect(new float[]{border.width * 3, border.width * 3, border.width * 3, border.width * 3}, 0) : null)));
    }


    @Override
    public final void getOutline(@NonNull Outline outline) {
        // Uniform corners allow a single-radius rounded outline over the int bounds; otherwise
        // Drawable's default outline is used.
        if (hasUniformCorners()) {
            outline.setRoundRect(this.boundsRect, this.cornerRadii[0]);
        } else {
            super.getOutline(outline);
        }
    }
}
