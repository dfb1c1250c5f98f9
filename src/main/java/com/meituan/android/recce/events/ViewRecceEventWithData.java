/*
 * Package-private view event returned by the ViewRecceEvent factories; it returns the name and
 * data given at construction, either of which may be null.
 */
package com.meituan.android.recce.events;

class ViewRecceEventWithData extends ViewRecceEvent {
    public final String name;
    public final String data;

    public ViewRecceEventWithData(int viewTag, int androidEventCode, String androidEventName, String androidEventData) {
        super(viewTag, androidEventCode);
        this.name = androidEventName;
        this.data = androidEventData;
    }

    @Override
    public String data() {
        return data;
    }

    @Override
    public String name() {
        return name;
    }
}
