/*
 * Builds a short, size-capped trail of visited pages from activity lifecycle events. On each
 * resume it reads the activity intent's data URL, reduces it through Urls to a base URL, and
 * appends it to the shared queue RecorderInfoProcessor.pendingItems. It then logs the whole queue
 * as JSON.
 */
package com.sankuai.eh.component.web.chain;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sankuai.eh.component.service.tools.EHTrace;
import com.sankuai.eh.component.service.utils.JSON;
import com.sankuai.eh.component.service.utils.SysUtils;
import com.sankuai.eh.component.service.utils.Urls;

/**
 * Records each resumed activity as a RecorderPageItem in RecorderInfoProcessor.pendingItems and logs the whole
 * list; every other lifecycle callback does nothing.
 */
public class RecorderLifeCycle implements Application.ActivityLifecycleCallbacks {

    public static class Page{}

    @Override
    public final void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {

    }

    @Override
    public final void onActivityDestroyed(@NonNull Activity activity) {

    }

    @Override
    public final void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public final void onActivityResumed(@NonNull Activity activity) {
        SysUtils.init();
        // take activity info
        String pageUrl = null;
        // Any exception while reading or parsing the intent URL is swallowed, so pageUrl stays
        // null and an item is still recorded for this resume.
        try {
            String actualUri = Urls.getRealUrl(activity.getIntent().getDataString());
            if (!TextUtils.isEmpty(actualUri)) {
                pageUrl = Urls.getBaseUrl(actualUri);
            }
        } catch (Exception ignored) {
        }
        // start to record
        RecorderPageItem data = new RecorderPageItem.Builder().pageItem;
        data.pageUrl = pageUrl;
        // Caps the queue at six entries: when it already holds six, one entry is removed from the
        // head before the new one is added, so the size stays at six.
        if (RecorderInfoProcessor.pendingItems.size() >= 6){
            RecorderInfoProcessor.pendingItems.remove();
        }
        RecorderInfoProcessor.pendingItems.add(data);
        // The full queue is logged on every resume, not just the new item.
        EHTrace.log("lifecycle", JSON.toJson3(RecorderInfoProcessor.pendingItems));
    }

    @Override
    public final void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {

    }

    @Override
    public final void onActivityStarted(@NonNull Activity activity) {

    }

    @Override
    public final void onActivityStopped(@NonNull Activity activity) {

    }
}
