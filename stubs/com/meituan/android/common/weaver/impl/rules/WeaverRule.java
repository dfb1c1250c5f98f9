// Stands in for the page-speed monitor SDK's rule over the recent events.
package com.meituan.android.common.weaver.impl.rules;

import androidx.annotation.NonNull;

import com.meituan.android.common.weaver.interfaces.WeaverEvent;

import java.util.LinkedList;

public interface WeaverRule {
    void consumerEvents(@NonNull LinkedList<WeaverEvent> events);
}
