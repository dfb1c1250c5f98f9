/*
 * Draws a path as dots over time. The constructor samples the path into up to 1000 evenly spaced
 * x,y points, and each drawFrame call draws a leading share of them on a Canvas. That share comes
 * from offsetMap and a rotation about the canvas centre from rotationMap, both looked up by
 * milliseconds since the cycle began. Subclasses supply onInit and getCycleDuration. Cycles repeat
 * repeatCount times, or forever when it is -1.
 */
package com.meituan.android.paybase.common.utils.anim;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;

public abstract class BasePathDrawer {

    public int repeatCount; // 绘制次数
    public int frameCount; // 第几次绘制即frameCount，用于标记首次

    public long startTime;
    public int pausedTime = 0;

    public Paint paint;

    public float pathPoints[];

    public ValueTimeMap rotationMap;
    public ValueTimeMap offsetMap;

    public BasePathDrawer(Path path) {
        // onInit runs before sampling and before frameCount and repeatCount are reset below, so
        // any values it gives those two are overwritten; subclass field initializers have not run
        // yet either.
        this.onInit();
        // 初始化
        if (path != null) {
            PathMeasure pathMeasure = new PathMeasure(path, false);
            int step = 1000;
            float points[] = new float[2000];
            float pathLength = pathMeasure.getLength();
            // For a 500 px path the spacing is 0.5 px; points holds 1000 x,y pairs, and any slots
            // the loop never reaches stay at 0,0.
            float stepLength = pathLength / step;
            int count = 0;
            float location[] = new float[2];
            for (float i = 0f; i < pathLength; i += stepLength) {
                // Accumulated float error can allow more than 1000 steps, which would overrun the
                // array without this stop.
                if (count >= step) {
                    break;
                }
                pathMeasure.getPosTan(i, location, null);
                points[2 * count] = location[0];
                points[2 * count + 1] = location[1];
                count++;
            }
            this.pathPoints = points;
        }
        this.frameCount = 0;
        this.repeatCount = 1;
    }

    public abstract void onInit();

    public final void drawFrame(Canvas c) {
        frameCount++;
        // Time is counted from the first drawn frame, not from construction.
        if (frameCount == 1) {
            this.resetStartTime();
        }

        if (getElapsedTime() < 0) {
            return;
        }

        // A cycle duration of -1 never ends. Otherwise, with repeatCount 2, the first overrun
        // drops it to 1 and restarts the timing, and every later overrun returns without drawing.
        if (getCycleDuration() != -1 && getCycleDuration() < getElapsedTime()) {
            boolean needContinueDrawing = true;
            if (repeatCount != -1) {
                if (repeatCount > 1) {
                    repeatCount--;
                } else {
                    needContinueDrawing = false;
                }
            }
            if (!needContinueDrawing) {
                return;
            }
            // With frameCount back at 0, the next drawFrame call resets startTime once more.
            frameCount = 0;
            this.resetStartTime();
            pausedTime = 0;
        }

        if (this.pathPoints != null) {
            int elapsedTime = this.getElapsedTime();

            float offset = 0;
            if (offsetMap != null) {
                offset = offsetMap.getValueAt(elapsedTime);
            }

            c.save();
            c.translate(0, 0);
            if (rotationMap != null) {
                c.rotate(rotationMap.getValueAt(elapsedTime), ((float) c.getWidth()) / 2, ((float) c.getHeight()) / 2);
            }

            float points[] = this.pathPoints;

            if (offset < 0) {
                offset = 0;
            }
            if (offset > 1) {
                offset = 1;
            }

            // 可见部分占整条路径的比例
            float lenOffset = offset - 0;

            if (lenOffset < 0) {
                lenOffset = -lenOffset;
            }
            if (lenOffset >= 1) {// 完全可见，绘制全部点
            } else {
                // 起始偏移量，取一圈内的部分
                float paintOffset = 0 - ((int) 0f) / 360;
                float paintOffset_extra = 0;
                int lenOffsetNum = (int) (lenOffset * points.length);

                // Rounded down to an even count so x,y pairs are never split; an offset of 0.25
                // over 2000 floats gives 500 floats, which is the first 250 points, or about the
                // first quarter of the path.
                lenOffsetNum = ((int) (lenOffsetNum / 2)) * 2;
                int offsetNum = (int) ((paintOffset_extra * points.length + paintOffset * points.length) / 2);

                offsetNum = offsetNum * 2;
                if (offsetNum < 0) {
                    while (offsetNum < 0) {
                        offsetNum += points.length;
                    }
                }
                if (offsetNum > points.length) {
                    while (offsetNum > points.length) {
                        offsetNum -= points.length;
                    }
                }

                float[] tmpPoints = new float[lenOffsetNum];
                // 针对于点设置偏移量
                int index = (int) (offsetNum / 2);
                for (int i = 0; i < tmpPoints.length / 2; i++) {
                    // Wraps the source index so it stays within the sampled points.
                    if (index >= this.pathPoints.length / 2) {
                        index = 0;
                    } else if (index < 0) {
                        index = this.pathPoints.length / 2 - 1;
                    }
                    tmpPoints[i * 2] = this.pathPoints[index * 2];
                    tmpPoints[i * 2 + 1] = this.pathPoints[index * 2 + 1];
                    index++;
                }
                points = tmpPoints;
            }

            c.drawPoints(points, this.getPaint());
            c.restore();
        }
    }

    public final Paint getPaint() {
        // Created lazily with stroke style, anti-aliasing and dithering; subclasses can fetch it
        // through getPaint to set the colour or width.
        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setDither(true);
            paint.setStyle(Paint.Style.STROKE);
        }
        return paint;
    }

    public final int getElapsedTime() {
        // Subtracts paused time from the wall-clock time since startTime and casts the long result
        // to int.
        return (int) (System.currentTimeMillis() - startTime - pausedTime);
    }

    public final void resetStartTime() {
        startTime = System.currentTimeMillis();
    }

    public final ValueTimeMap getRotationMap() {
        if (rotationMap == null) {
            rotationMap = new ValueTimeMap();
        }
        return rotationMap;
    }

    public final ValueTimeMap getOffsetMap() {
        if (offsetMap == null) {
            offsetMap = new ValueTimeMap();
        }
        return offsetMap;
    }

    public abstract int getCycleDuration();

    public final BasePathDrawer restart() {
        // Leaves repeatCount and pausedTime unchanged; with frameCount at 0, the next frame resets
        // startTime again.
        this.resetStartTime();
        this.frameCount = 0;
        return this;
    }

    public interface DrawListener {
        void onFinish();

    }
}
