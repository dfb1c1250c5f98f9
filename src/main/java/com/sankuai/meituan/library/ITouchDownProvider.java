/*
 * Declares running a typed preload task for a tab and reading the valid category IDs.
 */
package com.sankuai.meituan.library;

import androidx.annotation.Nullable;

import java.util.Map;
import java.util.Set;

public interface ITouchDownProvider {

    void executePreloadTask(String taskType, String tabName, @Nullable Map<String, Object> params);

    Set<String> getValidCategoryIDs();
}
