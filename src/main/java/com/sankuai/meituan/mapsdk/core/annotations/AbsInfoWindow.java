/*
 * Builds and refreshes the view shown for a marker's info window inside the map's container view.
 * updateContentView picks the content: first the adapter's full window, then the adapter's
 * contents wrapped in a box layout, and last a default title and description layout.
 * updateInfoWindow calls it, fills the default layout from the marker's title and snippet,
 * measures the result and places it in windowContainer. The container is created once in the
 * constructor and reused across updates, while the map container is held only weakly. Clicks
 * report the last ACTION_DOWN position, which a touch listener stores in touchX and touchY before
 * the click fires.
 */
package com.sankuai.meituan.mapsdk.core.annotations;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sankuai.meituan.mapsdk.core.interfaces.IMarkerExt;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.model.Marker;
import com.sankuai.meituan.mapsdk.mtmapadapter.R;

import java.lang.ref.WeakReference;

public abstract class AbsInfoWindow implements IInfoWindow {

    public final IMarkerExt marker;
    public final InfoWindowManager manager;
    /**
     * A weak reference, so this object alone does not keep the map container reachable; each use
     * calls get() anew.
     */
    public WeakReference<ViewGroup> mapContainer;
    /**
     * Wrapper sized to its content; updateInfoWindow adds infoWindowView to it, and the click and
     * touch listeners are set on it.
     */
    public FrameLayout windowContainer;
    public View infoWindowView;
    public boolean contentChanged;
    /**
     * True while the built-in layout is in use; updateInfoWindow then fills that layout from the
     * marker's title and snippet.
     */
    public boolean useDefaultContent;
    /**
     * Position of the last ACTION_DOWN relative to windowContainer, truncated to int pixels, and
     * reset to 0 after each reported click.
     */
    public int touchX;
    public int touchY;

    /**
     * Needs infoWindowManager.map.mapContainer to be set already, because its context is used at
     * once to create windowContainer.
     */
    public AbsInfoWindow(IMarkerExt marker, InfoWindowManager infoWindowManager) {
        this.marker = marker;
        this.manager = infoWindowManager;
        mapContainer = new WeakReference<>(infoWindowManager.map.mapContainer);
        windowContainer = new FrameLayout(mapContainer.get().getContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        windowContainer.setLayoutParams(params);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public final void updateContentView() {
        MTMap.InfoWindowAdapter infoWindowAdapter = this.manager.infoWindowAdapter;
        View tempInfoWindow = null;
        if (infoWindowAdapter != null) {
            // Cleared here and set again only if the default layout is inflated below, so an
            // adapter result ends the default mode.
            useDefaultContent = false;
            tempInfoWindow = infoWindowAdapter.getInfoWindow(new Marker(marker));
            if (tempInfoWindow == null) {
                View customContents = infoWindowAdapter.getInfoContents(new Marker(marker));
                if (customContents != null && mapContainer.get().getContext() != null) {
                    LayoutInflater layoutInflater = LayoutInflater.from(mapContainer.get().getContext());
                    tempInfoWindow = layoutInflater.inflate(R.layout.mtmapsdk_info_window_box, null);
                    // A view can have only one parent, so contents the adapter reuses are detached
                    // from their old parent before going into the box.
                    if (customContents.getParent() != null) {
                        ((ViewGroup) customContents.getParent()).removeView(customContents);
                    }
                    ((ViewGroup) tempInfoWindow).addView(customContents);
                }
            }
            // Detaches the old content and takes the container off the map view before
            // infoWindowView is replaced; the new view is attached later, in updateInfoWindow.
            if (infoWindowView != null && null != windowContainer && null != mapContainer.get()) {
                windowContainer.removeView(infoWindowView);
                mapContainer.get().removeView(windowContainer);
            }
            // May be null when the adapter returned neither view, which falls through to the
            // default layout below.
            infoWindowView = tempInfoWindow;
        }
        if (infoWindowView == null) {
            if (mapContainer.get() != null && windowContainer != null) {
                LayoutInflater layoutInflater = LayoutInflater.from(mapContainer.get().getContext());
                useDefaultContent = true;
                // Inflated against windowContainer only for its layout params, with attachToRoot
                // false, so that updateInfoWindow attaches it itself.
                infoWindowView = layoutInflater.inflate(R.layout.mtmapsdk_infowindow_content,
                        windowContainer, false);
            }
        }
        if (useDefaultContent) {
            mapContainer.get().removeView(windowContainer);
        }
        // Listeners are installed only if a click listener exists at this moment; the click
        // handler checks it again because it can be cleared later.
        if (this.windowContainer != null && manager.infoWindowClickListener != null) {
            this.windowContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (manager.infoWindowClickListener != null) {
                        MTMap.OnInfoWindowClickListener listener = manager.infoWindowClickListener;
                        listener.onInfoWindowClick(new Marker(marker));
                        // Reports the container's size and the down point; for example, a 200x80
                        // window tapped at (50, 30) reports (200, 80, 50, 30).
                        listener.onInfoWindowClickLocation(view.getWidth(), view.getHeight(),
                                touchX, touchY);
                        // Cleared so that a later click with no recorded down event reports (0,
                        // 0).
                        touchY = 0;
                        touchX = 0;
                    }
                }
            });

            this.windowContainer.setOnTouchListener(new View.OnTouchListener() {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                        touchX = (int) event.getX();
                        touchY = (int) event.getY();
                    }
                    // Returns false so the event is not consumed and the view still goes on to
                    // dispatch the click.
                    return false;
                }
            });
        }
    }

    @Override
    public void updateInfoWindow() {
        updateContentView();
        if (useDefaultContent && infoWindowView != null) {
            TextView title = (TextView) infoWindowView
                    .findViewById(R.id.infowindow_title);
            TextView description = (TextView) infoWindowView
                    .findViewById(R.id.infowindow_description);
            String infoTitle = marker.getTitle();
            String infoSnippet = marker.getSnippet();
            // With neither a title nor a snippet the whole default view is hidden; otherwise each
            // text view is shown only when its text is non-empty.
            if (TextUtils.isEmpty(infoTitle) && TextUtils.isEmpty(infoSnippet)) {
                infoWindowView.setVisibility(View.GONE);
            } else {
                infoWindowView.setVisibility(View.VISIBLE);
                if (title != null) {
                    if (TextUtils.isEmpty(infoTitle)) {
                        title.setVisibility(View.GONE);
                    } else {
                        title.setText(marker.getTitle());
                        title.setVisibility(View.VISIBLE);
                    }
                }
                if (description != null) {
                    if (TextUtils.isEmpty(infoSnippet)) {
                        description.setVisibility(View.GONE);
                    } else {
                        description.setText(marker.getSnippet());
                        description.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        if (windowContainer == null || infoWindowView == null) {
            return;
        }

        // UNSPECIFIED lets the view take its natural size, and the measured width and height
        // become its exact size in the container.
        int width = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        infoWindowView.measure(width, height);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                infoWindowView.getMeasuredWidth(), infoWindowView.getMeasuredHeight());
        // Detaches the view from any earlier parent, such as the container from a previous call,
        // since addView throws for a view that already has a parent.
        if (infoWindowView.getParent() != null) {
            ((ViewGroup) infoWindowView.getParent()).removeView(infoWindowView);
        }

        windowContainer.addView(infoWindowView, params);
    }
}
