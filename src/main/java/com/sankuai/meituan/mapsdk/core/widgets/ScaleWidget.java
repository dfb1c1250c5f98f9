/*
 * Draws the map's scale bar from four images: a left end cap, a mirrored right cap, a one-pixel
 * bar stretched to the scale length, and a text label. updateZoom turns the camera zoom into an
 * index into SCALE_STEPS_METERS and computes how many pixels that distance spans. It falls back to
 * the next shorter step when the bar would be too long. Label bitmaps are built once per step,
 * cached in imageCache and registered with the render engine, and destroy() removes them again;
 * the caps and bar are drawn once in the constructor in the current light or dark colors.
 */
package com.sankuai.meituan.mapsdk.core.widgets;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextPaint;
import android.util.SparseArray;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.sankuai.meituan.mapsdk.core.InnerConstant;
import com.sankuai.meituan.mapsdk.core.ProjectionImpl;
import com.sankuai.meituan.mapsdk.core.utils.UIUtil;
import com.sankuai.meituan.mapsdk.mapcore.report.ReportManager;
import com.sankuai.meituan.mapsdk.maps.DensityUtils;
import com.sankuai.meituan.mapsdk.maps.interfaces.ZoomMode;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.mtmapadapter.R;

import java.util.Iterator;

public class ScaleWidget extends ScreenUI {
    public static final int STROKE_WIDTH = UIUtil.dipToPx(1.0F);
    public static final int TEXT_STROKE_WIDTH = UIUtil.dipToPx(1.0F);
    public static final int SCALE_HEIGHT = UIUtil.dipToPx(14.67F);
    public static final int BAR_HEIGHT = UIUtil.dipToPx(2.0F);
    public static final int THIN_STROKE = UIUtil.dipToPx(0.67F);
    /**
     * Width and height of each end-cap bitmap, set in the static block to twice BAR_HEIGHT.
     */
    public static final int BITMAP_SIZE;
    /**
     * Scale distances in meters, longest first, so index 0 belongs to the lowest zoom.
     */
    public static final int[] SCALE_STEPS_METERS;
    public static final int BOTTOM_MARGIN;
    /**
     * Longest bar in pixels before updateZoom moves to the next step; set in the static block.
     */
    public static final double MAX_BAR_LENGTH;
    public int gravityMode;
    public ProjectionImpl projection;
    public final Theme theme;
    /**
     * Label descriptors keyed by step index.
     */
    public SparseArray<ImageDescriptor> imageCache;
    public final ScreenUIImage leftImage;
    public final ScreenUIImage rightImage;
    public final ScreenUIImage barImage;
    public final ScreenUIImage labelImage;
    /**
     * Last zoom handled; a call repeating it is skipped.
     */
    public float lastZoom;

    /**
     * Builds the cap and bar bitmaps and adds the four children in the order left, right, bar,
     * label; updateZoom casts every child to ScreenUIImage.
     */
    public ScaleWidget(ScreenUIManager screenUIManager, Theme theme) {
        super(screenUIManager);
        this.gravityMode = 1;
        this.theme = theme;
        this.imageCache = new SparseArray<>();
        this.projection = (ProjectionImpl) this.manager.getProjection().delegate;
        this.leftImage = new ScreenUIImage(this);
        Bitmap imageBitmap = Bitmap.createBitmap(BITMAP_SIZE, BITMAP_SIZE, Bitmap.Config.ARGB_8888);
        Canvas imageCanvas = new Canvas(imageBitmap);
        Path path = new Path();
        // L-shaped path down the left edge, then along the bar line to the bitmap's right edge.
        path.moveTo((float) STROKE_WIDTH, (float) STROKE_WIDTH);
        path.lineTo((float) STROKE_WIDTH, (float) (STROKE_WIDTH + BAR_HEIGHT));
        path.lineTo((float) BITMAP_SIZE, (float) (STROKE_WIDTH + BAR_HEIGHT));
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        // Dark mode is read once here, so the cap and bar bitmaps keep these colors for the
        // widget's lifetime.
        boolean darkMode = UIUtil.isDarkMode();
        paint.setColor(darkMode ? theme.darkLineColor : theme.lightLineColor);
        // Each path is drawn twice: a stroke three times THIN_STROKE wide in the line color, then
        // a THIN_STROKE line in the shadow color on top.
        paint.setStrokeWidth((float) (THIN_STROKE * 3));
        paint.setStrokeCap(Paint.Cap.SQUARE);
        imageCanvas.drawPath(path, paint);
        paint.setColor(darkMode ? theme.darkLineShadowColor : theme.lightLineShadowColor);
        paint.setStrokeWidth((float) THIN_STROKE);
        paint.setStrokeCap(Paint.Cap.SQUARE);
        imageCanvas.drawPath(path, paint);
        this.leftImage.setBitmap(imageBitmap);
        this.leftImage.layoutParams.gravity = Gravity.START | Gravity.BOTTOM;
        this.rightImage = new ScreenUIImage(this);
        Matrix matrix = new Matrix();
        // Mirrored in x, so the right cap is the left cap reversed.
        matrix.postScale(-1.0F, 1.0F);
        this.rightImage.setBitmap(Bitmap.createBitmap(imageBitmap, 0, 0, imageBitmap.getWidth(), imageBitmap.getHeight(), matrix, true));
        this.rightImage.layoutParams.gravity = Gravity.END | Gravity.BOTTOM;
        this.barImage = new ScreenUIImage(this);
        // One pixel wide so that updateZoom can stretch it with scaleX to any bar length.
        Bitmap barBitmap = Bitmap.createBitmap(1, BAR_HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas barCanvas = new Canvas(barBitmap);
        Path barPath = new Path();
        barPath.moveTo(0.0F, (float) STROKE_WIDTH);
        barPath.lineTo(1.0F, (float) STROKE_WIDTH);
        Paint barPaint = new Paint();
        barPaint.setAntiAlias(true);
        barPaint.setDither(true);
        barPaint.setStyle(Paint.Style.STROKE);
        boolean barDarkMode = UIUtil.isDarkMode();
        barPaint.setColor(barDarkMode ? theme.darkLineColor : theme.lightLineColor);
        barPaint.setStrokeWidth((float) (THIN_STROKE * 3));
        barPaint.setStrokeCap(Paint.Cap.SQUARE);
        barCanvas.drawPath(barPath, barPaint);
        barPaint.setColor(barDarkMode ? theme.darkLineShadowColor : theme.lightLineShadowColor);
        barPaint.setStrokeWidth((float) THIN_STROKE);
        barPaint.setStrokeCap(Paint.Cap.SQUARE);
        barCanvas.drawPath(barPath, barPaint);
        this.barImage.setBitmap(barBitmap);
        this.barImage.layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        this.labelImage = new ScreenUIImage(this);
        // Called only after labelImage exists, because it sets the label's layout gravity.
        this.setGravityMode(this.gravityMode);
        this.labelImage.layoutParams.bottomMargin = BOTTOM_MARGIN;
        this.children.add(this.leftImage);
        this.children.add(this.rightImage);
        this.children.add(this.barImage);
        this.children.add(this.labelImage);
        CameraPosition cameraPosition = this.manager.getCameraPosition();
        if (cameraPosition != null) {
            this.updateZoom(cameraPosition.zoom);
        }
    }

    @Override
    public final void destroy() {
        super.destroy();
        // Unregisters each cached label from the render engine before clearing the cache.
        SparseArray<ImageDescriptor> imageCache = this.imageCache;
        int size = imageCache.size();
        for (int i = 0; i < size; ++i) {
            ImageDescriptor descriptor = imageCache.valueAt(i);
            this.manager.renderEngine.removeImage(descriptor.imageId);
        }
        imageCache.clear();
    }

    public final void updateZoom(float zoom) {
        // Skips the work when there is no projection or the zoom equals the last one handled.
        if (this.projection != null && zoom != this.lastZoom) {
            this.lastZoom = zoom;
            // Zoom is clamped to minZoom..20, where minZoom is 2 in MEITUAN zoom mode and 3
            // otherwise.
            float minZoom = this.manager.getZoomMode() == ZoomMode.MEITUAN ? 2.0F : 3.0F;
            float maxZoom = 20.0F;
            float finalZoom = zoom < minZoom ? minZoom : zoom;
            finalZoom = finalZoom > 20.0F ? maxZoom : finalZoom;
            // Meters per pixel is taken at InnerConstant.defaultCenter, not at the camera's
            // latitude.
            double metersPerPixel = this.projection.getMetersPerPixelAtLatitude(InnerConstant.defaultCenter, finalZoom);
            // Each whole zoom level above minZoom moves one step shorter, and the 0.0001 keeps a
            // zoom such as 14.99999 from flooring one level low. Example: MEITUAN mode at zoom 15
            // gives index 13, which is 100 m; at zoom 20 the index is 18 in that mode and 17
            // otherwise.
            int index = (int) (0.0001D + (double) finalZoom - (double) minZoom);
            if (index > SCALE_STEPS_METERS.length - 1) {
                index = SCALE_STEPS_METERS.length - 1;
            }

            ImageDescriptor descriptor = this.getScaleImage(this.theme, index);
            ScreenUIImage labelImage = this.labelImage;
            labelImage.imageId = descriptor.imageId;
            labelImage.bitmap = descriptor.bitmap;
            float length = this.computeBarLength(index, metersPerPixel);
            // Only one step is tried: the next shorter distance is used even if it is still over
            // MAX_BAR_LENGTH, and index 18 stays 18.
            if (length > MAX_BAR_LENGTH) {
                index = Math.min(index + 1, SCALE_STEPS_METERS.length - 1);
                descriptor = this.getScaleImage(this.theme, index);
                labelImage = this.labelImage;
                labelImage.imageId = descriptor.imageId;
                labelImage.bitmap = descriptor.bitmap;
                length = this.computeBarLength(index, metersPerPixel);
            }

            // 横条图片宽度为1像素，按比例尺长度横向拉伸
            ScreenUIImage barImage = this.barImage;
            // A negative length, from a step shorter than the two caps, becomes 0.
            float barWidth = Math.max(length, 0.0F);
            if (barWidth >= 0.0F) {
                barImage.scaleX = barWidth;
            }
            barImage.scaleY = 1.0F;
            Iterator iterator = this.children.iterator();

            while (iterator.hasNext()) {
                ScreenUIImage child = (ScreenUIImage) iterator.next();
                child.measure();
            }

            // Width covers the caps and the bar only; the label is placed over them by its own
            // gravity.
            this.width = this.leftImage.width + this.barImage.width + this.rightImage.width;
            this.height = SCALE_HEIGHT;
            this.requestLayout();
        }
    }

    /**
     * Pixels spanned by the step's distance, minus the two end caps. Example: 100 m at 0.5 m/px is
     * 200 px, and with BITMAP_SIZE 12 the bar is 200 - 24 = 176 px.
     */
    public final float computeBarLength(int index, double metersPerPixel) {
        float length;
        try {
            length = (float) ((double) SCALE_STEPS_METERS[index] / metersPerPixel) - (float) BITMAP_SIZE * 2.0F;
        } catch (IndexOutOfBoundsException e) {
            length = (float) ((double) SCALE_STEPS_METERS[17] / metersPerPixel) - (float) BITMAP_SIZE * 2.0F;

            String errorMsg = Thread.currentThread() + " ScaleWidget updateScale 数组越界, 数组长度：" + SCALE_STEPS_METERS.length + " index:" + index;
            ReportManager.reportMapEvent(6, this.manager.mapView.getContext(),
                    3,
                    this.manager.mapKey,
                    "getLength",
                    5100L,
                    errorMsg,
                    null,
                    1.0F);
        }

        return length;
    }

    /**
     * Returns the cached label for this step, or else draws, registers and caches it, so each
     * step's label is built once.
     */
    public final ImageDescriptor getScaleImage(Theme theme, int index) {
        ImageDescriptor descriptor = this.imageCache.get(index);
        if (descriptor != null) {
            return descriptor;
        } else {
            int length = SCALE_STEPS_METERS[index];
            String text;
            // Below 1000 the label is in meters; otherwise it is whole kilometers by integer
            // division, so 30000 becomes 30 with the kilometer unit string.
            if (length < 1000) {
                text = length + manager.mapView.getContext().getResources().getString(
                            R.string.mtmapsdk_scale_unit_meter);
            } else {
                text = length / 1000+manager.mapView.getContext().getString(
                        R.string.mtmapsdk_scale_unit_kilometer);
            }

            boolean darkMode = UIUtil.isDarkMode();
            int textSize = darkMode ? theme.darkTextSize : theme.lightTextSize;
            Paint paint = new TextPaint();
            paint.setAntiAlias(true);
            paint.setDither(true);
            paint.setTextSize((float)textSize);
            paint.setFakeBoldText(darkMode ? theme.darkBold : theme.lightBold);
            paint.setStrokeWidth((float) TEXT_STROKE_WIDTH);
            // The bitmap is the measured text plus one stroke width in each direction, so the
            // outline fits.
            int width = (int) paint.measureText(text) + TEXT_STROKE_WIDTH;
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            int height = (int) (fontMetrics.descent - fontMetrics.ascent) + TEXT_STROKE_WIDTH;
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas bitmapCanvas = new Canvas(bitmap);
            paint.setColor(darkMode ? theme.darkOutlineColor : theme.lightOutlineColor);
            paint.setStyle(Paint.Style.STROKE);
            // Drawn twice at the same origin, outline stroke then fill, to give outlined text; a
            // baseline of minus the ascent plus half a stroke keeps the tallest glyphs inside the
            // bitmap.
            bitmapCanvas.drawText(text, (float) TEXT_STROKE_WIDTH / 4.0F, -fontMetrics.ascent + (float)TEXT_STROKE_WIDTH / 2.0F, paint);
            paint.setColor(darkMode ? theme.darkTextColor : theme.lightTextColor);
            paint.setStyle(Paint.Style.FILL);
            bitmapCanvas.drawText(text, (float) TEXT_STROKE_WIDTH / 4.0F, -fontMetrics.ascent + (float)TEXT_STROKE_WIDTH / 2.0F, paint);
            String imageId = ScreenUI.generateId();
            descriptor = new ImageDescriptor(imageId, bitmap);
            this.imageCache.put(index, descriptor);
            // Registered with the render engine under a fresh id, which destroy() later removes.
            this.manager.renderEngine.addImage(imageId, bitmap);
            return descriptor;
        }
    }

    /**
     * Mode 0 is bottom-start, 1 bottom-center and 2 bottom-end; any other value is stored but
     * leaves the label's gravity unchanged.
     */
    public final void setGravityMode(int mode) {
        this.gravityMode = mode;
        FrameLayout.LayoutParams params = this.labelImage.layoutParams;
        switch (mode) {
            case 1:
                params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                break;
            case 2:
                params.gravity = Gravity.END | Gravity.BOTTOM;
                break;
            case 0:
                params.gravity = Gravity.START | Gravity.BOTTOM;
                break;
        }

    }

    static {
        BITMAP_SIZE = BAR_HEIGHT * 2;
        SCALE_STEPS_METERS = new int[]{1000000, 500000, 200000, 100000, 50000, 30000, 20000, 10000, 5000, 2000, 1000, 500, 200, 100, 50, 25, 10, 5, 2};
        BOTTOM_MARGIN = UIUtil.dipToPx(3.0F);
        // Grows with screen density and subtracts the two cap widths, the same way
        // computeBarLength measures the bar.
        MAX_BAR_LENGTH = 200.0D / (1.8322494065419166D / DensityUtils.getDensity()) - (double) (BITMAP_SIZE * 2);
    }

    /**
     * Only the text sizes come from the arguments; light and dark get the same colors and bold
     * setting.
     */
    public static class Theme {
        public final int lightTextSize;
        public final boolean lightBold;
        public final int lightTextColor;
        public final int lightOutlineColor;
        public final int lightLineShadowColor;
        public final int lightLineColor;
        public final int darkTextSize;
        public final boolean darkBold;
        public final int darkTextColor;
        public final int darkOutlineColor;
        public final int darkLineShadowColor;
        public final int darkLineColor;

        public Theme(int textSize, int darkTextSize) {
            this.lightTextSize = textSize;
            this.lightBold = true;
            this.lightTextColor = -14671840;
            this.lightOutlineColor = -1;
            this.lightLineShadowColor = -14671840;
            this.lightLineColor = -1;
            this.darkTextSize = darkTextSize;
            this.darkBold = true;
            this.darkTextColor = -14671840;
            this.darkOutlineColor = -1;
            this.darkLineShadowColor = -14671840;
            this.darkLineColor = -1;
        }
    }

    /**
     * Pairs a render-engine image id with its bitmap, so the label child and destroy() use the
     * same id.
     */
    public static class ImageDescriptor {
        public final String imageId;
        public final Bitmap bitmap;

        public ImageDescriptor(String imageId, Bitmap bitmap) {
            this.imageId = imageId;
            this.bitmap = bitmap;
        }
    }
}
