/*
 * Keeps the last 100 deadline events in one list and passes that list to each rule, first
 * ActivityScopeRule and then DeadlineRule, every time an event arrives. Rules change the shared
 * list in place, under this object's lock.
 */
package com.meituan.android.common.weaver.impl.rules;

import androidx.annotation.GuardedBy;
import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.meituan.android.common.weaver.impl.DelayChain;
import com.meituan.android.common.weaver.interfaces.WeaverEvent;

import java.util.LinkedList;

public class RootRule implements DelayChain.Listener {
    @GuardedBy("this")
    @VisibleForTesting
    public final LinkedList<WeaverEvent> recentEvents = new LinkedList<>();
    @GuardedBy("this")
    public final LinkedList<WeaverRule> rules = new LinkedList<>();

    public RootRule() {
        // 添加activity作用域过滤
        rules.add(new ActivityScopeRule());
        // 添加时间过滤
        rules.add(new DeadlineRule());
    }

    @Override
    public final synchronized void onEventDeadLine(@NonNull WeaverEvent event) {
        recentEvents.add(event);
        // When the list is over the cap, the oldest event is removed from the head. This keeps
        // events in arrival order for DeadlineRule's scan from the front.
        if (recentEvents.size() > 100) {
            recentEvents.poll();
        }

        for (WeaverRule rule : rules) {
            rule.consumerEvents(recentEvents);
        }
    }
}
