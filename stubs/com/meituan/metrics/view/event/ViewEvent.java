// Stand-in for the Metrics SDK's record of one touch or scroll on a view.
package com.meituan.metrics.view.event;

import android.graphics.Point;
import android.graphics.PointF;

public class ViewEvent {
    public boolean isScrollEvent;
    public String pageName;
    public String bizModule;
    public String viewName;
    public long timestamp;
    public Point scrollOffset;
    public Point scrollViewOrigin;
    public int width;
    public int height;
    public PointF touchPoint;
    public Point hitViewPosition;
}
