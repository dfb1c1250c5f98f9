// Stand-in for the map SDK's zoom buttons widget: a "+" and a "-" button that tell the zoom listener.
package com.sankuai.meituan.mapsdk.core.widgets;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;

public class ZoomControlView extends LinearLayout {
    public interface OnZoomListener {
        void zoomIn();

        void zoomOut();
    }

    private OnZoomListener onZoomListener;

    public ZoomControlView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        Button in = new Button(context);
        in.setText("+");
        in.setOnClickListener(v -> {
            if (onZoomListener != null) {
                onZoomListener.zoomIn();
            }
        });
        Button out = new Button(context);
        out.setText("-");
        out.setOnClickListener(v -> {
            if (onZoomListener != null) {
                onZoomListener.zoomOut();
            }
        });
        addView(in);
        addView(out);
    }

    public void setOnZoomListener(OnZoomListener listener) {
        this.onZoomListener = listener;
    }
}
