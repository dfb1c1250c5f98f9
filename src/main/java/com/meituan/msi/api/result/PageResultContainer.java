/*
 * Keeps one process-wide map from each activity to its latest PageResult. saveResult fills the map
 * and PageResultApi.getPageResult reads it, and both synchronize on the map itself.
 */
package com.meituan.msi.api.result;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Nullable;

import java.util.WeakHashMap;

public class PageResultContainer {
    /**
     * Weak keys let an entry disappear once its activity is garbage-collected.
     */
    public final WeakHashMap resultMap = new WeakHashMap();

    /**
     * Holder-class idiom: the instance is created when getInstance first touches Holder, and JVM
     * class initialization creates it once.
     */
    public static class Holder {
        public static final PageResultContainer instance = new PageResultContainer();
    }

    public static PageResultContainer getInstance() {
        return Holder.instance;
    }
    
    public final PageResult saveResult(@Nullable Activity activity, int resultCode, @Nullable Intent data) {
        try {
            PageResult pageResult = new PageResult();
            // Missing data or a missing resultData extra is stored as code 0 with empty data,
            // whatever resultCode was passed in.
            if (data == null || !data.hasExtra("resultData")) {
                pageResult.resultCode = 0;
                pageResult.resultData = "";
            } else {
                pageResult.resultData = data.getStringExtra("resultData");
                pageResult.resultCode = resultCode;
            }
            synchronized (resultMap) {
                // With a null activity the result is still built and returned but not stored.
                if (activity != null) {
                    resultMap.put(activity, pageResult);
                }
                return pageResult;
            }
        } catch (Throwable th) {
            return null;
        }
    }
}
