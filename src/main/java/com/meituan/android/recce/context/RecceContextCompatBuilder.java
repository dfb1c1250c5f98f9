/*
 * Collects the settings for a Recce context in public mutable fields, starting from a context and
 * a bundle name, with the container name defaulting to container.
 */
package com.meituan.android.recce.context;

import android.content.Context;

import com.meituan.android.recce.RecceRenderEventHandler;
import com.meituan.android.recce.exception.RecceExceptionHandler;
import com.meituan.android.recce.reporter.RecceCustomTagsProvider;
import com.meituan.android.recce.views.base.rn.pkg.ReccePackage;

public class RecceContextCompatBuilder {

    public Context context;

    public String bundleName;

    public String containerName;

    public ReccePackage reccePackage;

    public RecceExceptionHandler exceptionHandler;

    public RecceRenderEventHandler renderEventHandler;

    public boolean isDebug = false;

    /**
     * Boxed, so besides true and false it can hold null, unlike the primitive isDebug.
     */
    public Boolean debugFlag = null;

    public RecceCustomTagsProvider customTagsProvider;

    public boolean preload;

    public boolean isRTLLocale;

    public RecceContextCompatBuilder(Context context, String bundleName) {
        this.context = context;
        this.bundleName = bundleName;
        // If passed on to RecceContextCompat, only plugins that list this name, plus the two kept
        // by name, join the container.
        this.containerName = "container";
    }
}
