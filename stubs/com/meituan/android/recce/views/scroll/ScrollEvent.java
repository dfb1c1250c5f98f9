// Stands in for Recce's scroll event: offset, content size and viewport of a scroll view, in dp, as JSON.
package com.meituan.android.recce.views.scroll;

import com.meituan.android.recce.utils.PixelUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ScrollEvent {
    public enum ScrollEventType {
        BEGIN_DRAG,
        END_DRAG,
        SCROLL,
        MOMENTUM_BEGIN,
        MOMENTUM_END
    }

    public final ScrollEventType type;
    public final int scrollX;
    public final int scrollY;
    public final int contentWidth;
    public final int contentHeight;
    public final int scrollViewWidth;
    public final int scrollViewHeight;

    private ScrollEvent(ScrollEventType type, int scrollX, int scrollY, int contentWidth, int contentHeight,
                        int scrollViewWidth, int scrollViewHeight) {
        this.type = type;
        this.scrollX = scrollX;
        this.scrollY = scrollY;
        this.contentWidth = contentWidth;
        this.contentHeight = contentHeight;
        this.scrollViewWidth = scrollViewWidth;
        this.scrollViewHeight = scrollViewHeight;
    }

    public static ScrollEvent obtain(ScrollEventType type, int scrollX, int scrollY, int contentWidth,
                                     int contentHeight, int scrollViewWidth, int scrollViewHeight) {
        return new ScrollEvent(type, scrollX, scrollY, contentWidth, contentHeight, scrollViewWidth, scrollViewHeight);
    }

    private static JSONObject pair(String a, int va, String b, int vb) throws JSONException {
        JSONObject object = new JSONObject();
        object.put(a, PixelUtil.pxToDp(va));
        object.put(b, PixelUtil.pxToDp(vb));
        return object;
    }

    public String getEventJson() {
        JSONObject event = new JSONObject();
        try {
            event.put("contentInset", pair("top", 0, "bottom", 0).put("left", 0).put("right", 0));
            event.put("contentOffset", pair("x", scrollX, "y", scrollY));
            event.put("contentSize", pair("width", contentWidth, "height", contentHeight));
            event.put("layoutMeasurement", pair("width", scrollViewWidth, "height", scrollViewHeight));
        } catch (JSONException e) {
            // values are finite
        }
        return event.toString();
    }
}
