// Stands in for Recce's animation delegate of a view: which animation events the page listens to.
package com.meituan.android.recce.views.anim;

public class RecceAnim {
    private boolean supportAnimStartEvent;
    private boolean supportAnimEndEvent;
    private boolean supportAnimUpdateEvent;

    public boolean isSupportAnimStartEvent() {
        return supportAnimStartEvent;
    }

    public void setSupportAnimStartEvent(boolean support) {
        supportAnimStartEvent = support;
    }

    public boolean isSupportAnimEndEvent() {
        return supportAnimEndEvent;
    }

    public void setSupportAnimEndEvent(boolean support) {
        supportAnimEndEvent = support;
    }

    public boolean isSupportAnimUpdateEvent() {
        return supportAnimUpdateEvent;
    }

    public void setSupportAnimUpdateEvent(boolean support) {
        supportAnimUpdateEvent = support;
    }
}
