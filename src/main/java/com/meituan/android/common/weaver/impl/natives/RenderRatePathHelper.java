/*
 * Takes page identity from an FFPStartEvent: the page path is the event's page name, and the page
 * counts as MRN or MSC only when its tech stack is exactly "mrn" or "msc"; a null stack gives
 * false.
 */
package com.meituan.android.common.weaver.impl.natives;

import androidx.annotation.NonNull;

import com.meituan.android.common.weaver.interfaces.ffp.FFPStartEvent;

public class RenderRatePathHelper extends PagePathHelper {

    public FFPStartEvent startEvent;

    public RenderRatePathHelper(@NonNull FFPStartEvent event) {
        super(event.activity);
        this.startEvent = event;
    }

    @Override
    public final boolean isMrnOrMsc() {
        return "mrn".equals(startEvent.techStack) || "msc".equals(startEvent.techStack);
    }

    @Override
    public final String getPagePath() {
        return startEvent.pageName;
    }
}
