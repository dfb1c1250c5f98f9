/*
 * Implements the map UI settings by forwarding most gesture, compass, logo and scale calls
 * straight to the native engine, while keeping the zoom control state itself. The zoom enabled
 * flag, position and margins live in fields, so they can be set before any widgets exist.
 * bindZoomWidgets later attaches the layout and control view, registers this object as the
 * control's zoom listener and replays the stored values onto them. zoomIn and zoomOut animate the
 * camera through the engine. The constructor pushes the current light or dark widget style to the
 * engine.
 */
package com.sankuai.meituan.mapsdk.mt;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.sankuai.meituan.mapsdk.core.utils.UIUtil;
import com.sankuai.meituan.mapsdk.core.widgets.ZoomControlView;
import com.sankuai.meituan.mapsdk.mapcore.report.MapReport;
import com.sankuai.meituan.mapsdk.maps.CameraUpdate;
import com.sankuai.meituan.mapsdk.maps.CameraUpdateMessage;
import com.sankuai.meituan.mapsdk.maps.interfaces.IUiSettings;
import com.sankuai.meituan.mapsdk.maps.model.TransitionMode;
import com.sankuai.meituan.mapsdk.mt.engine.INativeEngine;

import java.util.concurrent.ExecutorService;

public class MTUiSettings implements IUiSettings, ZoomControlView.OnZoomListener {
    /**
     * Nine dip on each side, converted to pixels once when the class loads, in the left, top,
     * right, bottom order that updateZoomLayout reads.
     */
    public static final int[] defaultMargins = {UIUtil.dipToPx(9.0f), UIUtil.dipToPx(9.0f), UIUtil.dipToPx(9.0f), UIUtil.dipToPx(9.0f)};
    public LinearLayout zoomLayout;
    public ZoomControlView zoomControl;
    public boolean zoomControlsEnabled = true;
    /**
     * Any value other than 1 selects the same gravity in updateZoomLayout, so the default 2 and,
     * for example, 0 lay out alike.
     */
    public int zoomPosition = 2;
    /**
     * Cloned so the shared default array stays separate from this instance's margins.
     */
    public int[] zoomMargins = (int[]) MTUiSettings.defaultMargins.clone();
    public final INativeEngine nativeEngine;

    public MTUiSettings(INativeEngine nativeEngine, Context context, String key) {
        this.nativeEngine = nativeEngine;
        reloadWidget();
    }

    /**
     * Stores position and margins first, so they persist while no layout is bound, then applies
     * them if a layout is bound. margins must hold at least four entries, read as left, top,
     * right, bottom. The array is kept by reference, not copied. Position 1 picks one gravity and
     * every other value picks the other.
     */
    public final void updateZoomLayout(int position, int[] margins) {
        this.zoomPosition = position;
        this.zoomMargins = margins;
        int gravity = position != 1 ? 8388693 : 8388629;
        View view = this.zoomLayout;
        if (view != null) {
            // The cast requires the bound layout's params to already be FrameLayout params.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
            layoutParams.gravity = gravity;
            layoutParams.leftMargin = margins[0];
            layoutParams.topMargin = margins[1];
            layoutParams.rightMargin = margins[2];
            layoutParams.bottomMargin = margins[3];
            // Setting the edited params back makes the view lay itself out again with the new
            // gravity and margins.
            this.zoomLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * If either view is null, nothing is bound. Otherwise the stored enabled flag, position and
     * margins are applied to the new widgets, so settings made before binding take effect.
     */
    public final void bindZoomWidgets(LinearLayout linearLayout, ZoomControlView zoomControlView) {
        if (linearLayout == null || zoomControlView == null) {
            return;
        }
        this.zoomLayout = linearLayout;
        this.zoomControl = zoomControlView;
        zoomControlView.setOnZoomListener(this);
        setZoomControlsEnabled(this.zoomControlsEnabled);
        updateZoomLayout(this.zoomPosition, this.zoomMargins);
    }

    @Override
    public final void hideLogo() {
        this.nativeEngine.setLogoVisible(false);
    }

    @Override
    public final boolean isAllGesturesEnabled() {
        return this.nativeEngine.isAllGesturesEnabled();
    }

    @Override
    public final boolean isCompassEnabled() {
        return this.nativeEngine.isCompassEnabled();
    }

    @Override
    public final boolean isIndoorControlsEnabled() {
        return false;
    }

    @Override
    public final boolean isInertiaScaleEnabled() {
        return this.nativeEngine.isInertiaScaleEnabled();
    }

    @Override
    public final boolean isLogoEnabled() {
        return true;
    }

    @Override
    public final boolean isRotateGesturesEnabled() {
        return this.nativeEngine.isRotateGesturesEnabled();
    }

    @Override
    public final boolean isScaleByMapCenter() {
        return this.nativeEngine.isScaleByMapCenter();
    }

    @Override
    public final boolean isScaleControlsEnabled() {
        return this.nativeEngine.isScaleEnabled();
    }

    @Override
    public final boolean isScrollGesturesEnabled() {
        return this.nativeEngine.isScrollGesturesEnabled();
    }

    @Override
    public final boolean isTiltGesturesEnabled() {
        return this.nativeEngine.isTiltGesturesEnabled();
    }

    @Override
    public final boolean isZoomControlsEnabled() {
        return this.zoomControlsEnabled;
    }

    @Override
    public final boolean isZoomGesturesEnabled() {
        return this.nativeEngine.isZoomGesturesEnabled();
    }

    @Override
    public final void reloadWidget() {
        // Style 1 when the UI is in dark mode and 0 otherwise; the constructor calls this, so the
        // engine starts with the matching style.
        this.nativeEngine.setWidgetStyleMode(UIUtil.isDarkMode() ? 1 : 0);
    }

    @Override
    public final void setAllGesturesEnabled(boolean enabled) {
        this.nativeEngine.setAllGesturesEnabled(enabled);
    }

    @Override
    public final void setCompassEnabled(boolean enabled) {
        this.nativeEngine.setCompassEnabled(enabled);
    }

    @Override
    public final void setCompassMargins(int left, int top, int right, int bottom) {
        // The engine takes position, top, bottom, left, right, unlike this method's left, top,
        // right, bottom order; NaN goes in the position slot because only margins are given here.
        this.nativeEngine.setCompassPosition(Float.NaN, top, bottom, left, right);
    }

    @Override
    public final void setCompassPosition(int gravity) {
        // Six gravity values map to engine position indexes 0 to 5, for example 81 gives 1; any
        // other gravity returns without calling the engine.
        int position;
        if (gravity == 8388691) {
            position = 0;
        } else if (gravity == 81) {
            position = 1;
        } else if (gravity == 8388693) {
            position = 2;
        } else if (gravity == 8388659) {
            position = 3;
        } else if (gravity == 49) {
            position = 4;
        } else if (gravity != 8388661) {
            return;
        } else {
            position = 5;
        }
        // Only a position is given, so all four margin slots get NaN.
        this.nativeEngine.setCompassPosition(position, Float.NaN, Float.NaN, Float.NaN, Float.NaN);
    }

    @Override
    public final void setGestureScaleByMapCenter(boolean enabled) {
        this.nativeEngine.setGestureScaleByMapCenter(enabled);
    }

    @Override
    public final void setIndoorControlsEnabled(boolean enabled) {
    }

    @Override
    public final void setIndoorControlsMargins(int left, int top, int right, int bottom) {
    }

    @Override
    public final void setIndoorControlsPosition(int position) {
    }

    @Override
    public final void setInertiaScaleEnabled(boolean enabled) {
        this.nativeEngine.setInertiaScaleEnabled(enabled);
    }

    @Override
    public final void setLogoEnabled(boolean enabled) {
    }

    @Override
    public final void setLogoPosition(int position) {
        // Same convention as the compass: NaN fills the margin slots when only a position is
        // given.
        this.nativeEngine.setLogoPosition(position, Float.NaN, Float.NaN, Float.NaN, Float.NaN);
    }

    @Override
    public final void setLogoPositionWithMargin(int position, int left, int top, int right, int bottom) {
        // The position and the four margins are passed through in the order this method receives
        // them.
        this.nativeEngine.setLogoPosition(position, left, top, right, bottom);
    }

    @Override
    public final void setLogoScalePosition(int position, int left, int top, int right, int bottom) {
        // Despite the logo name, this positions the scale view in the engine, like
        // setScaleViewPosition but with margins.
        this.nativeEngine.setScalePosition(position, left, top, right, bottom);
    }

    @Override
    public final void setRotateGesturesEnabled(boolean enabled) {
        this.nativeEngine.setRotateGesturesEnabled(enabled);
    }

    @Override
    public final void setScaleControlsEnabled(boolean enabled) {
        this.nativeEngine.setScaleEnabled(enabled);
        if (enabled) {
            return;
        }
        // Only reads the report executor, which loads MapReport
        ExecutorService executor = MapReport.executor;
    }

    @Override
    public final void setScaleTextAlignment(int alignment) {
        // Only 0, 1 and 2 reach the engine; any other value, such as 3, is dropped without notice.
        if (alignment == 0 || alignment == 1 || alignment == 2) {
            this.nativeEngine.setScaleTextAlignment(alignment);
        }
    }

    @Override
    public final void setScaleViewPosition(int position) {
        this.nativeEngine.setScalePosition(position, Float.NaN, Float.NaN, Float.NaN, Float.NaN);
    }

    @Override
    public final void setScrollGesturesEnabled(boolean enabled) {
        this.nativeEngine.setScrollGesturesEnabled(enabled);
    }

    @Override
    public final void setTiltGesturesEnabled(boolean enabled) {
        this.nativeEngine.setTiltGesturesEnabled(enabled);
    }

    @Override
    public final void setZoomControlsEnabled(boolean enabled) {
        // The flag is stored even when no control is bound, so bindZoomWidgets can apply it later.
        this.zoomControlsEnabled = enabled;
        ZoomControlView zoomControlView = this.zoomControl;
        if (zoomControlView != null) {
            zoomControlView.setEnabled(enabled);
        }
    }

    @Override
    public final void setZoomControlsMargins(int left, int top, int right, int bottom) {
        // A new array carries the four given values, while the current position is kept.
        updateZoomLayout(this.zoomPosition, new int[]{left, top, right, bottom});
    }

    @Override
    public final void setZoomGesturesEnabled(boolean enabled) {
        this.nativeEngine.setZoomGesturesEnabled(enabled);
    }

    @Override
    public final void setZoomPosition(int position) {
        // Keeps the current margins and changes only the position; the gravity changes at once if
        // a layout is bound, or later when one is.
        updateZoomLayout(position, this.zoomMargins);
    }

    @Override
    public final void zoomIn() {
        // One zoom-in step, animated over 300 ms with no completion callback.
        CameraUpdateMessage cameraUpdateMessage = new CameraUpdateMessage();
        cameraUpdateMessage.zoomIn();
        this.nativeEngine.animateCamera(new CameraUpdate(cameraUpdateMessage), 300L, null, TransitionMode.DEFAULT);
    }

    @Override
    public final void zoomOut() {
        // Mirrors zoomIn with a single zoom-out step over the same 300 ms.
        CameraUpdateMessage cameraUpdateMessage = new CameraUpdateMessage();
        cameraUpdateMessage.zoomOut();
        this.nativeEngine.animateCamera(new CameraUpdate(cameraUpdateMessage), 300L, null, TransitionMode.DEFAULT);
    }

    @Override
    public final int getLogoPosition() {
        return this.nativeEngine.getLogoPosition();
    }

    @Override
    public final int getZoomPosition() {
        // Read from the field, so it reflects setZoomPosition even before any layout is bound.
        return this.zoomPosition;
    }
}
