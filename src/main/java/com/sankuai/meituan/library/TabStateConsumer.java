/*
 * Receives bottom tab events: clicks with a list of info maps, failed tab changes with the tab
 * name and an optional uri, and a recreate query.
 */
package com.sankuai.meituan.library;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.Map;

public interface TabStateConsumer {

    /**
     * 底部Tab点击
     *
     * @param info
     */
    void onTabClick(@NonNull List<Map<String, Object>> info);

    /**
     * 底部Tab加载失败
     * @param  tabName
     * @param  uri
     */
    void onTabChangeFail(@NonNull Context context, @NonNull String tabName, @Nullable Uri uri);

    /**
     * Decides from the uri and params whether the tab is recreated.
     */
    boolean isTabRecreate(@NonNull Context context, @NonNull String uri, @NonNull Map<String, Object> params);
}
