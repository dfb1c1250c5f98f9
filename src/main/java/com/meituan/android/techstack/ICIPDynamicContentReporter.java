/*
 * Contract for reporting an Activity's page, tab and tech-type details with extras; one overload
 * also takes an object and a bundle name, the other takes a title instead.
 */
package com.meituan.android.techstack;

import android.app.Activity;

import java.util.Map;

public interface ICIPDynamicContentReporter {
    void reportCdcInfo(Activity activity, Object obj, String bundleName, String strPageName, String strTabName, String strTechType, Map<String, Object> extras);

    void reportCdcInfo(Activity activity, String strTitle, String strPageName, String strTabName, String strTechType, Map<String, Object> extras);
}
