// Stand-in for MRN's pull-to-refresh view manager: makes the pull-refresh view group and names its onRefresh event.
package com.meituan.android.mrn.component.pullrefresh;

import androidx.annotation.NonNull;

import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;

import java.util.Map;

public class PullRefreshManager extends ViewGroupManager<PullRefreshViewGroup> {
    public static final String REACT_CLASS = "MRNPullRefreshView";

    @NonNull
    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @NonNull
    @Override
    public PullRefreshViewGroup createViewInstance(@NonNull ThemedReactContext context) {
        return new PullRefreshViewGroup(context);
    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        return MapBuilder.<String, Object>of("onRefresh", MapBuilder.of("registrationName", "onRefresh"));
    }
}
