// Stands in for the page-speed monitor SDK's activity scope rule: once an activity's "nr:destroy" arrives, its events leave the list.
package com.meituan.android.common.weaver.impl.rules;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.meituan.android.common.weaver.interfaces.WeaverEvent;
import com.meituan.android.common.weaver.interfaces.ffp.WithActivity;

import java.util.Iterator;
import java.util.LinkedList;

class ActivityScopeRule implements WeaverRule {
    @Override
    public final void consumerEvents(@NonNull LinkedList<WeaverEvent> events) {
        WeaverEvent last = events.peekLast();
        if (!(last instanceof WithActivity) || !"nr:destroy".equals(last.getType())) {
            return;
        }
        String activity = ((WithActivity) last).activity();
        if (TextUtils.isEmpty(activity)) {
            return;
        }
        Iterator<WeaverEvent> iterator = events.iterator();
        while (iterator.hasNext()) {
            WeaverEvent event = iterator.next();
            if (event instanceof WithActivity && activity.equals(((WithActivity) event).activity())) {
                iterator.remove();
            }
        }
    }
}
