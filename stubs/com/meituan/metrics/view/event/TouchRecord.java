// Stands in for the Metrics SDK's record of the latest touch: whether it moved (a drag) or not (a click).
package com.meituan.metrics.view.event;

public class TouchRecord {
    public boolean moved;
    public long downTime;
}
