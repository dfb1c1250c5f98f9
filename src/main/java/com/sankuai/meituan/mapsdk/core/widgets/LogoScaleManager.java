/*
 * Shows either the map logo or the scale bar at one shared corner position, and swaps between them
 * as the camera moves. The map owner forwards lifecycle, camera and map-change callbacks here.
 * checkBoundsChanged decides when the view has moved more than cameraChangeThreshold pixels and
 * switches to the moving display. A ShowLogoRunnable posted a few seconds after load, or after the
 * camera stops, switches back to the logo. Visibility is set through alpha, so both widgets stay
 * laid out at the same gravity and margins; initialize() creates the widgets, and before it the
 * setters at most store values.
 */
package com.sankuai.meituan.mapsdk.core.widgets;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.Gravity;

import com.sankuai.meituan.mapsdk.core.MapImpl;
import com.sankuai.meituan.mapsdk.core.render.IRenderEngine;
import com.sankuai.meituan.mapsdk.core.utils.UIUtil;
import com.sankuai.meituan.mapsdk.mapcore.config.MapConfig;
import com.sankuai.meituan.mapsdk.mapcore.utils.LogUtil;
import com.sankuai.meituan.mapsdk.mapcore.utils.ThreadUtil;
import com.sankuai.meituan.mapsdk.maps.CameraMapGestureType;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.LatLngBounds;
import com.sankuai.meituan.mapsdk.maps.model.MapViewOptions;
import com.sankuai.meituan.mapsdk.maps.model.PointD;
import com.sankuai.meituan.mapsdk.maps.model.VisibleRegion;

public class LogoScaleManager implements ILogoScaleManager {
    /** Logo图片提供者。 */
    public final LogoImageProvider imageProvider;
    /** 地图是否已加载完成。 */
    public boolean mapLoaded;
    /** 比例尺文字的对齐方式。 */
    public int scaleTextAlignment = 1;
    /** 待定的水印、比例尺位置，-1表示没有。 */
    public int pendingGravity = -1;
    /** 待定的左、上、右、下边距。 */
    public int[] pendingMargins;
    /** 最后一次收到的mapEvent事件类型，默认是-1。 */
    public int lastMapEvent = -1;
    /**
     * Supplies the projection, render engine size, destroyed state and map view options that the
     * methods below rely on.
     */
    public final MapImpl mapImpl;
    /** 显示Logo的控件。 */
    public SingleImageScreenUI logoScreenUI;
    /** 显示比例尺、文字标注的控件。 */
    public ScaleWidget scaleWidget;
    /** 记录的地图可视范围。 */
    public LatLngBounds visibleBounds;
    /** 水印是否启用。 */
    public boolean logoEnabled;
    /** 当前比例尺、文字标注是否显示。 */
    public boolean scaleControlsEnabled;
    /** 地图移动超过阈值后为true，默认是false。 */
    public boolean pendingLogoUpdate = false;
    /** 地图动画是否开启。 */
    public boolean mapAnimationEnabled;
    /** 当前相机变化是否由平移手势引起。 */
    public boolean isPanning = false;
    /** 用户是否正在与地图交互。 */
    public boolean gestureInProgress = false;
    /** 水印、比例尺、文字标注异步延时任务。 */
    public ShowLogoRunnable showLogoTask;
    /** 水印、比例尺、文字标注的位置。 */
    public int gravity;
    /** 水印、比例尺、文字标注左、上、右、下矩形边距。 */
    public int[] margins;
    /** 地图比例尺、水印默认位置，左下角的坐标。 */
    public static final int[] DEFAULT_LOGO_MARGINS = {
            UIUtil.dipToPx(9.0F), 0,
            UIUtil.dipToPx(9.0F),
            UIUtil.dipToPx(9.0F)
    };
    /**
     * Text size is 11 dp in both light and dark mode; the other theme values are fixed inside
     * Theme.
     */
    public static final ScaleWidget.Theme DEFAULT_THEME = new ScaleWidget.Theme(
            UIUtil.dipToPx(11.0F),
            UIUtil.dipToPx(11.0F));
    /**
     * A screen distance in pixels, converted from the dp value configured for this map key, that a
     * corner of the visible region must exceed before the map counts as moved.
     */
    public double cameraChangeThreshold;

    /**
     * Widgets are not created here; initialize() builds them. The start state is scale controls
     * and logo enabled at bottom-start, with a copy of the default margins so the shared static
     * array is never handed out as this.margins.
     */
    public LogoScaleManager(MapImpl mapImpl) {
        this.mapImpl = mapImpl;
        this.scaleControlsEnabled = true;
        this.gravity = Gravity.START | Gravity.BOTTOM;
        this.margins = DEFAULT_LOGO_MARGINS.clone();
        this.logoEnabled = true;
        this.mapAnimationEnabled = mapImpl.mapView.getMapViewOptions().mapAnimationEnabled;
        this.imageProvider = new LogoImageProvider(mapImpl.mapView.getContext(),true);
        double value = MapConfig.getCameraChangeThreshold(mapImpl.mapView.getMapKey());
        cameraChangeThreshold = UIUtil.dipToPx((float)value);
        LogUtil.logInfo("LogoScaleManager - cameraChangeThreshold: " + value);
    }

    /**
     * Sets the cancelled flag as well as removing the task from the main handler, so a run that
     * still happens returns early; clearing the field lets the next schedule start fresh.
     */
    public final void cancelShowLogoTask() {
        if (this.showLogoTask != null) {
            this.showLogoTask.cancelled = true;
            Handler handler = ThreadUtil.mainHandler;
            if (handler != null) {
                handler.removeCallbacks(this.showLogoTask);
            }
            this.showLogoTask = null;
        }
    }

    /**
     * Cancels any earlier task first, so at most one show task is pending; the caller posts the
     * returned runnable with its own delay.
     */
    public final ShowLogoRunnable scheduleShowLogoTask() {
        cancelShowLogoTask();
        this.showLogoTask = new ShowLogoRunnable();
        return this.showLogoTask;
    }

    /** 两次地图回调事件中，地图移动的距离是否超过设定阈值。 */
    public final boolean isMovedBeyondThreshold(LatLng latLng1, LatLng latLng2) {
        PointD pointD1 = mapImpl.projection.toScreenLocationDouble(latLng1);
        PointD pointD2 = mapImpl.projection.toScreenLocationDouble(latLng2);
        // Both points are compared in screen pixels under the current projection, and a failed
        // projection gives false. Example: with a 30 px threshold, points 18 px apart in x and 24
        // px in y give sqrt(324 + 576) = 30, which is not greater, so the map has not moved.
        return pointD1 != null && pointD2 != null &&
                Math.sqrt(Math.pow(pointD2.x - pointD1.x, 2) + Math.pow(pointD2.y - pointD1.y, 2)) > cameraChangeThreshold;
    }

    @Override
    public final void destroy() {
        // Cancelled first so that a delayed task does not touch the destroyed widgets.
        this.cancelShowLogoTask();
        if (this.logoScreenUI != null) {
            this.logoScreenUI.destroy();
        }
        if (this.scaleWidget != null) {
            this.scaleWidget.destroy();
        }
    }

    /**
     * Creates both widgets, showing the logo when map animation is off and the scale when it is
     * on, and gives both the same anchor, gravity and margins so they occupy the same spot.
     */
    @Override
    public final void initialize() {
        this.logoScreenUI = new SingleImageScreenUI(this.mapImpl.screenUIManager);
        this.scaleWidget = new ScaleWidget(this.mapImpl.screenUIManager, DEFAULT_THEME);
        this.setLogoWidgetVisible(!this.mapAnimationEnabled);
        this.setScaleWidgetVisible(this.mapAnimationEnabled);
        this.logoScreenUI.setAnchor(3);
        this.scaleWidget.setAnchor(3);
        // Applies an alignment that setScaleTextAlignment stored before the widget existed.
        this.scaleWidget.setGravityMode(this.scaleTextAlignment);

        int[] margins = this.margins;
        int gravity = this.gravity;
        this.logoScreenUI.setPosition(margins, gravity);
        this.scaleWidget.setPosition(margins, gravity);
        MapViewOptions mapOptions = this.mapImpl.mapView != null ? this.mapImpl.mapView.getMapViewOptions() : null;
        if (mapOptions != null && !mapOptions.logoHidden && this.logoScreenUI != null) {
            // Image 1 is the same image that onMapChanged selects for events 30 and 32.
            Bitmap bitmap = this.imageProvider.getLogoBitmap(1);
            if (bitmap != null) {
                this.logoScreenUI.setImage(bitmap);
            }
        }
    }

    /**
     * mapLoaded gates every later scheduling of the show task; this first one runs 3 s after load.
     */
    @Override
    public final void onMapLoaded() {
        this.mapLoaded = true;
        ThreadUtil.runOnMainThreadDelayed(this.scheduleShowLogoTask(), 3000L);
    }

    /**
     * Only records gesture state, which checkBoundsChanged and onMapChanged read later.
     */
    @Override
    public final void onCameraChange(CameraPosition cameraPosition, boolean fromGesture, CameraMapGestureType gestureType) {
        this.isPanning = this.isPanGesture(fromGesture, gestureType);
        this.gestureInProgress = fromGesture;
    }

    @Override
    public final void onCameraChangeBegin(CameraPosition cameraPosition, boolean fromGesture, CameraMapGestureType gestureType) {
        this.isPanning = this.isPanGesture(fromGesture, gestureType);
        this.gestureInProgress = fromGesture;
    }

    @Override
    public final void onCameraChangeFinish(CameraPosition cameraPosition, boolean fromGesture, CameraMapGestureType gestureType) {
        this.isPanning = this.isPanGesture(fromGesture, gestureType);
        this.gestureInProgress = fromGesture;
        // A finished pan schedules the switch back to the logo after 2 s; event 5 in onMapChanged
        // schedules it only for non-pan changes.
        if (this.isPanning && this.mapLoaded) {
            ThreadUtil.runOnMainThreadDelayed(this.scheduleShowLogoTask(), 2000L);
        }
        // Clearing the flag makes the next checkBoundsChanged measure movement again instead of
        // assuming it.
        this.pendingLogoUpdate = false;
    }

    @Override
    public final void onMapChanged(int event, final CameraPosition cameraPosition) {
        // 根据地图事件更新Logo图片，-1表示无需更新
        if (event == 30 || event == 31 || event == 32 || event == 33 || event == 34) {
            // Events 30 and 32 share image 1, 31 uses 3, 33 uses 5 and 34 uses 7, and an event
            // equal to the last one applied changes nothing. Example: lastMapEvent 32 followed by
            // event 30 matches no branch, because 30 and 32 count as one state, so lastMapEvent
            // stays 32.
            int lastEvent = this.lastMapEvent;
            int imageId;
            if (lastEvent != 30 && lastEvent != 32 && (event == 30 || event == 32)) {
                imageId = 1;
            } else if (lastEvent != 33 && event == 33) {
                imageId = 5;
            } else if (lastEvent != 31 && event == 31) {
                imageId = 3;
            } else if (lastEvent != 34 && event == 34) {
                imageId = 7;
            } else {
                imageId = -1;
            }
            if (imageId != -1) {
                // Recorded even when no bitmap comes back, so a repeat of the same event does not
                // ask again.
                this.lastMapEvent = event;
                if (this.logoScreenUI != null) {
                    Bitmap bitmap = this.imageProvider.getLogoBitmap(imageId);
                    if (bitmap != null) {
                        this.logoScreenUI.setImage(bitmap);
                    }
                }
            }
        }

        if (event == 6) {
            // Stores the bounds that checkBoundsChanged measures movement against; while they are
            // null it cannot measure distance.
            VisibleRegion visibleRegion = this.mapImpl.getProjection().getVisibleRegion();
            this.visibleBounds = visibleRegion != null ? visibleRegion.getLatLngBounds() : null;
        }

        if (event == 4) {
            // Events 4 and 5 both refresh the scale for the new zoom on the main thread and then
            // check whether the view has moved.
            ThreadUtil.runOnMainThread(new Runnable() {
                @Override
                public final void run() {
                    if (LogoScaleManager.this.scaleWidget != null) {
                        LogoScaleManager.this.scaleWidget.updateZoom(cameraPosition.zoom);
                    }
                }
            });
            this.checkBoundsChanged();
        }

        if (event == 5) {
            ThreadUtil.runOnMainThread(new Runnable() {
                @Override
                public final void run() {
                    if (LogoScaleManager.this.scaleWidget != null) {
                        LogoScaleManager.this.scaleWidget.updateZoom(cameraPosition.zoom);
                    }
                }
            });
            this.checkBoundsChanged();
            // Schedules the return to the logo only for non-pan changes, then clears the flag so
            // movement is measured afresh.
            if (this.pendingLogoUpdate && (!this.isPanning) && this.mapLoaded) {
                ThreadUtil.runOnMainThreadDelayed(this.scheduleShowLogoTask(), 2000L);
            }
            this.pendingLogoUpdate = false;
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Acts only once both sizes are positive, both widgets exist and scale controls are on;
        // otherwise a pending position stays stored.
        if (w > 0 && h > 0 && this.logoScreenUI != null && this.scaleWidget != null && this.scaleControlsEnabled) {
            // Applies a position that applyPosition deferred while the map had no size, and clears
            // the pending values only after that call.
            if (this.pendingGravity != -1 && this.pendingMargins != null) {
                this.applyPosition(this.pendingGravity, this.pendingMargins);
                this.pendingGravity = -1;
                this.pendingMargins = null;
            } else {
                this.logoScreenUI.requestLayout();
                this.scaleWidget.requestLayout();
            }
        }
    }

    @Override
    public final void setLogoScalePosition(int gravity) {
        // Keeps the current margins; margins is ordered left, top, right, bottom, so indices 1, 3,
        // 0 and 2 feed the top, bottom, left and right parameters.
        this.setLogoScalePosition(gravity, this.margins[1], this.margins[3],
                this.margins[0], this.margins[2]);
    }

    @Override
    public final void setLogoScalePosition(int gravity, int topMargin, int bottomMargin, int leftMargin, int rightMargin) {
        // Gravity code 1 is bottom-center and 2 is bottom-end; any other value falls back to
        // bottom-start.
        int newGravity = Gravity.START | Gravity.BOTTOM;
        if (gravity == 1)
            newGravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        else if (gravity == 2)
            newGravity = Gravity.END | Gravity.BOTTOM;

        // Reordered into the left, top, right, bottom layout used by margins and pendingMargins.
        this.applyPosition(newGravity, new int[]{leftMargin, topMargin, rightMargin, bottomMargin});
    }

    @Override
    public final void setMapAnimationEnabled(boolean animationEnabled) {
        this.mapAnimationEnabled = animationEnabled;
        // Re-evaluates which widget is visible under the new animation setting.
        this.updateWidgetVisibility(this.scaleControlsEnabled, this.pendingLogoUpdate, this.mapAnimationEnabled);
    }

    @Override
    public final void setScaleControlsEnabled(boolean enabled) {
        if (!this.mapImpl.isDestroyed("setScaleControlsEnabled")) {
            // Ignored while the widgets do not exist or the value is unchanged, so before
            // initialize() the flag keeps its old value.
            if (this.scaleControlsEnabled != enabled && this.scaleWidget != null && this.logoScreenUI != null) {
                this.scaleControlsEnabled = enabled;
                this.updateWidgetVisibility(this.scaleControlsEnabled, this.pendingLogoUpdate, this.mapAnimationEnabled);
            }
        }
    }

    @Override
    public final void setScaleTextAlignment(int alignment) {
        // Stored first so that initialize() applies it if the scale widget is created later.
        this.scaleTextAlignment = alignment;
        ScaleWidget scaleWidget = this.scaleWidget;
        if (scaleWidget != null) {
            scaleWidget.setGravityMode(alignment);
            if (this.logoScreenUI != null && this.scaleWidget != null) {
                this.logoScreenUI.requestLayout();
                this.scaleWidget.requestLayout();
            }
        }
    }

    @Override
    public final void setWidgetState() {
        // Reapplies the stored position, then recomputes visibility from the current flags.
        this.applyPosition(this.gravity, this.margins);
        this.updateWidgetVisibility(this.scaleControlsEnabled, this.pendingLogoUpdate, this.mapAnimationEnabled);
    }

    @Override
    public final void invalidate() {
        this.applyPosition(this.gravity, this.margins);
    }

    @Override
    public final boolean isLogoEnabled() {
        return this.logoEnabled;
    }

    @Override
    public final boolean isScaleControlsEnabled() {
        return this.scaleControlsEnabled;
    }

    public final boolean isPanGesture(boolean fromGesture, CameraMapGestureType gestureType) {
        // Only a gesture-driven change of type PAN counts; a change not caused by a gesture never
        // does.
        return fromGesture && gestureType == CameraMapGestureType.PAN;
    }

    /**
     * Defers while the render engine reports zero width or height. The stored arrays are clones,
     * so later changes the caller makes to its array do not reach them.
     */
    public final void applyPosition(int gravity, int[] margins) {
        if (this.mapImpl.isDestroyed("setLogoScaleWidgetPosition"))
            return;
        IRenderEngine renderEngine = this.mapImpl.renderEngine;
        if (renderEngine.getMapWidth() == 0 || renderEngine.getMapHeight() == 0) {
            this.pendingGravity = gravity;
            this.pendingMargins = margins.clone();
            return;
        }

        ScreenUI scale = this.scaleWidget;
        if (scale != null) {
            ScreenUI logoUI = this.logoScreenUI;
            if (logoUI != null) {
                // The scale widget must accept the position, and the logo must accept it too while
                // it is enabled; otherwise the call is ignored and gravity and margins keep their
                // previous values.
                boolean needChange = scale.isPositionValid(margins, gravity);
                if (this.logoEnabled) {
                    needChange = needChange && logoUI.isPositionValid(margins, gravity);
                }

                if (needChange) {
                    this.gravity = gravity;
                    this.margins = margins.clone();
                    logoUI.setPosition(margins, gravity);
                    this.scaleWidget.setPosition(margins, gravity);
                }
            }
        }
    }

    /**
     * Hides with alpha 0 rather than removing the widget, so its layout position is kept; the logo
     * setter below works the same way.
     */
    public final void setScaleWidgetVisible(boolean visible) {
        if (this.scaleWidget == null)
            return;
        this.scaleWidget.setAlpha(visible ? 1.0F : 0.0F);
    }

    public final void setLogoWidgetVisible(boolean visible) {
        if (this.logoScreenUI == null)
            return;
        this.logoScreenUI.setAlpha(visible ? 1.0F : 0.0F);
    }

    @Override
    public final void hideLogo() {
        // Acts only while the logo is enabled. It also cancels the pending show task, and leaves
        // the scale visible only while a moved-state update is pending and scale controls are on.
        if (!this.mapImpl.isDestroyed("hideLogo") && this.logoEnabled) {
            this.logoEnabled = false;
            this.cancelShowLogoTask();
            if (this.logoScreenUI != null && this.scaleWidget != null) {
                this.setLogoWidgetVisible(false);
                this.setScaleWidgetVisible(this.pendingLogoUpdate && this.scaleControlsEnabled);
            }
        }
    }

    public final void checkBoundsChanged() {
        boolean changed = true;
        // While a gesture runs or an update is already pending, the map counts as moved without
        // measuring. Otherwise the south-west corner, then the north-east corner, of the current
        // region is compared with the bounds stored at event 6.
        if (!this.gestureInProgress && !this.pendingLogoUpdate) {
            VisibleRegion visibleRegion = this.mapImpl.getProjection().getVisibleRegion();
            // With no stored bounds or no current region there is nothing to compare, so
            // visibility is left as it is.
            if (visibleRegion == null || visibleRegion.getLatLngBounds() == null || this.visibleBounds == null) {
                return;
            }
            changed = this.isMovedBeyondThreshold(visibleRegion.getLatLngBounds().southwest, this.visibleBounds.southwest);
            if (!changed) {
                changed = this.isMovedBeyondThreshold(visibleRegion.getLatLngBounds().northeast, this.visibleBounds.northeast);
            }
        }

        if (changed) {
            this.pendingLogoUpdate = true;
            // Before load only the flag is set. After load the pending show task is cancelled, and
            // the moving display appears: the scale when animation is on, otherwise the logo if it
            // is enabled.
            if (this.mapLoaded) {
                this.cancelShowLogoTask();
                if (this.scaleControlsEnabled) {
                    boolean mapAnimationEnabled = this.mapAnimationEnabled;
                    this.setScaleWidgetVisible(mapAnimationEnabled);
                    this.setLogoWidgetVisible(this.logoEnabled && (!mapAnimationEnabled));
                }
            }
        }
    }

    /**
     * Scale controls off hide both widgets. A pending update shows the scale when animation is on,
     * or else the enabled logo. The settled state shows only the enabled logo. Example: controls
     * on, pending true, animation false and logo enabled give a hidden scale and a shown logo.
     */
    public final void updateWidgetVisibility(boolean scaleControlsEnabled, boolean pendingLogoUpdate, boolean animationEnabled) {
        if (!scaleControlsEnabled) {
            this.setScaleWidgetVisible(false);
            this.setLogoWidgetVisible(false);
        } else if (pendingLogoUpdate) {
            this.setScaleWidgetVisible(animationEnabled);
            this.setLogoWidgetVisible(this.logoEnabled && (!animationEnabled));
        } else {
            this.setScaleWidgetVisible(false);
            this.setLogoWidgetVisible(this.logoEnabled);
        }
    }

    @Override
    public final void reloadWidget() {
    }

    /** 设置比例尺、水印、标牌的异步任务。 */
    public class ShowLogoRunnable implements Runnable {
        /** 标记该异步任务是否已取消。 */
        public volatile boolean cancelled = false;

        @Override
        public final void run() {
            // Cleared before the checks when still the current task, so a finished task is not
            // cancelled again later.
            if (LogoScaleManager.this.showLogoTask == this) {
                LogoScaleManager.this.showLogoTask = null;
            }
            // A cancelled task, or one that runs after the map is destroyed, does nothing.
            if (LogoScaleManager.this.mapImpl.isDestroyed("ShowLogoRunnable#run") || this.cancelled) {
                return;
            }
            if (LogoScaleManager.this.logoScreenUI != null && LogoScaleManager.this.scaleWidget != null) {
                // Settled state: the logo shows when both the logo and scale controls are enabled,
                // and the scale is hidden.
                LogoScaleManager.this.setLogoWidgetVisible(LogoScaleManager.this.logoEnabled && LogoScaleManager.this.scaleControlsEnabled);
                LogoScaleManager.this.setScaleWidgetVisible(false);
            }
        }
    }
}
