/*
 * Builds and refreshes the Android view for a marker's info window, placed inside a FrameLayout
 * created with the map view's context. setBehaviorListener must run first: it stores the listener
 * that refreshContent asks for the marker, the info-window adapter and the click listener, and it
 * creates the container once. refreshContent uses adapter-supplied content when an adapter exists;
 * otherwise it inflates a default layout filled from the marker's title and snippet. It then
 * measures the content at its natural size and places it in the container. Two nested listeners
 * share clickX and clickY: one records where a touch went down, and the other reports that point
 * with the click.
 */
package com.sankuai.meituan.mapsdk.mt.overlay;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.interfaces.IMarker;
import com.sankuai.meituan.mapsdk.maps.model.Marker;
import com.sankuai.meituan.mapsdk.mt.MTMapView;
import com.sankuai.meituan.mapsdk.mtmapadapter.R;

import java.lang.ref.WeakReference;

public abstract class AbsMTInfoWindow {

    public MTMarker.OnMarkerBehaviorListener behaviorListener;
    public FrameLayout windowContainer;
    public View contentView;
    /**
     * After refreshContent both specs are UNSPECIFIED with size zero, which lets the content
     * measure at its natural size.
     */
    public int widthMeasureSpec;
    public int heightMeasureSpec;

    public boolean disabled = false;
    /**
     * True while the content came from the adapter; in that case the default title and snippet
     * filling is skipped.
     */
    public boolean customContent = false;
    /**
     * Held weakly, so keeping the window does not keep the map view reachable.
     */
    public WeakReference<ViewGroup> containerRef;
    /**
     * Touch-down point inside the container. TouchDownRecorder writes it, and it is reset to 0
     * after each reported click.
     */
    public int clickX;
    public int clickY;

    /**
     * A null listener is ignored and leaves any earlier listener in place.
     */
    public final void setBehaviorListener(MTMarker.OnMarkerBehaviorListener listener) {
        if (null == listener) return;

        this.behaviorListener = listener;
        // The container is created at most once, and only when the window is enabled and the
        // listener supplies a map view. Later calls only replace the listener.
        if (!disabled && null == containerRef) {
            MTMapView mapView = listener.onGetMapView();
            if (null != mapView) {
                containerRef = new WeakReference<>(mapView);
                windowContainer = new FrameLayout(containerRef.get().getContext());
                windowContainer.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    public void onClickOffset(float x, float y) {
    }

    /**
     * 根据 marker 更新信息窗口
     */
    public void refreshContent() {

        // Requires a listener set through setBehaviorListener, because the listener is queried
        // below without a null check.
        if (disabled) {
            return;
        }
        if (!disabled) {
            View infoWindow = null;
            // 检查是否有自定义 InfoWindow 并获取
            MTMap.InfoWindowAdapter infoWindowAdapter = behaviorListener.onGetInfoWindowAdapter();
            IMTMarker markerImpl = behaviorListener.onGetMarker();
            // Adapter path: getInfoWindow takes priority. If it returns null, getInfoContents is
            // wrapped in the box layout. If both return null, contentView ends up null and the
            // default layout is used instead.
            if (null != infoWindowAdapter && null != markerImpl) {
                customContent = true;
                infoWindow = infoWindowAdapter.getInfoWindow(new Marker(markerImpl));
                if (null == infoWindow) {
                    View customInfoContents = infoWindowAdapter.getInfoContents(new Marker(markerImpl));
                    if (null != customInfoContents && null != containerRef && null != containerRef.get()
                            && null != containerRef.get().getContext()) {
                        View customInfoBox = LayoutInflater.from(containerRef.get().getContext())
                                .inflate(R.layout.mtmapsdk_info_window_box, null);
                        // A view can have only one parent, so the contents are detached before
                        // being added to the new box; addView would throw otherwise.
                        if (customInfoContents.getParent() != null) {
                            ((ViewGroup) (customInfoContents.getParent())).removeView(customInfoContents);
                        }
                        ((ViewGroup) customInfoBox).addView(customInfoContents);
                        infoWindow = customInfoBox;
                    }
                }
                // Detaches the previous content and removes the container from the map view before
                // the new content replaces it.
                if (null != contentView && null != windowContainer && null != containerRef.get()) {
                    windowContainer.removeView(contentView);
                    containerRef.get().removeView(windowContainer);
                }
                contentView = infoWindow;
            }
            // 未自定义，获取默认的
            if (null == contentView) {
                if (null != containerRef && containerRef.get() != null && windowContainer != null) {
                    customContent = false;
                    contentView = LayoutInflater.from(containerRef.get().getContext())
                            .inflate(R.layout.mtmapsdk_infowindow_content, windowContainer, false);
                } else {
                    contentView = null;
                }
            }

            // For default content the container is taken off the map view here; the adapter path
            // removes it only when it swaps content.
            if (!customContent && null != containerRef && null != containerRef.get()) {
                containerRef.get().removeView(windowContainer);
            }

            // 设置点击事件监听
            if (null != windowContainer && null != behaviorListener.onGetInfoWindowClickListener()) {
                windowContainer.setOnClickListener(new InfoWindowClickListener(this));
                // 测量事件落点
                windowContainer.setOnTouchListener(new TouchDownRecorder(this));
            }
        }

        // 更新默认信息窗口数据
        IMarker marker = behaviorListener.onGetMarker();
        // Only default content is filled from the marker. If title and snippet are both empty the
        // whole view is hidden; otherwise each empty field is hidden on its own, e.g. a title with
        // no snippet shows only the title row.
        if (null != marker && !customContent && null != contentView) {
            TextView title = (TextView) contentView.findViewById(R.id.infowindow_title);
            TextView description = (TextView) contentView.findViewById(R.id.infowindow_description);
            String titleText = marker.getTitle();
            String desText = marker.getSnippet();
            if (TextUtils.isEmpty(titleText) && TextUtils.isEmpty(desText)) {
                contentView.setVisibility(View.GONE);
            } else {
                contentView.setVisibility(View.VISIBLE);
                if (null != title) {
                    if (TextUtils.isEmpty(titleText)) {
                        title.setVisibility(View.GONE);
                    } else {
                        title.setText(marker.getTitle());
                        title.setVisibility(View.VISIBLE);
                    }
                }
                if (null != description) {
                    if (TextUtils.isEmpty(desText)) {
                        description.setVisibility(View.GONE);
                    } else {
                        description.setText(marker.getSnippet());
                        description.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        // 添加信息窗口内容
        if (null != windowContainer && null != contentView) {
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            contentView.measure(widthMeasureSpec, heightMeasureSpec);
            FrameLayout.LayoutParams infoContentLayout = new FrameLayout.LayoutParams(
                    contentView.getMeasuredWidth(), contentView.getMeasuredHeight());
            // Detaches the content from any previous parent, including this same container on a
            // repeat refresh, before adding it again.
            if (null != contentView.getParent()) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
            windowContainer.addView(contentView, infoContentLayout);
        }
    }

    /**
     * Reports the clicked marker, then the container's size and the recorded touch point. The
     * point is reset only when both a listener and a marker exist, so an ignored click keeps the
     * old point.
     */
    public static class InfoWindowClickListener implements View.OnClickListener {

        @Override
        public final void onClick(View v) {
            MTMap.OnInfoWindowClickListener listener = window.behaviorListener.onGetInfoWindowClickListener();
            if (null != listener && null != window.behaviorListener.onGetMarker()) {
                listener.onInfoWindowClick(new Marker(window.behaviorListener.onGetMarker()));
                listener.onInfoWindowClickLocation(v.getWidth(), v.getHeight(), window.clickX, window.clickY);
                window.clickX = window.clickY = 0;
            }
        }

        public final AbsMTInfoWindow window;

        public InfoWindowClickListener(AbsMTInfoWindow window) {
            this.window = window;
        }
    }

    public static class TouchDownRecorder implements View.OnTouchListener {

        @Override
        @SuppressLint("ClickableViewAccessibility")
        public final boolean onTouch(View v, MotionEvent event) {
            // Returning false leaves the event unconsumed, so the click listener still fires when
            // the touch ends.
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                window.clickX = (int) event.getX();
                window.clickY = (int) event.getY();
            }
            return false;
        }

        public final AbsMTInfoWindow window;

        public TouchDownRecorder(AbsMTInfoWindow window) {
            this.window = window;
        }
    }
}
