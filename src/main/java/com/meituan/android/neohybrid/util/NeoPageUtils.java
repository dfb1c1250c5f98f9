/*
 * Groups host container activities by fully qualified class name (MRN, web view, Hera, cashier) in
 * lists built once at class load, and reads a string parameter from an Intent. The first web view
 * entry is read reflectively from a static constant on another class. If that lookup fails or
 * yields an empty string, a fixed class name is used instead, and failures are reported through
 * NeoReportUtils. getIntentParam looks at the extras first and only then at the data URI's query.
 */
package com.meituan.android.neohybrid.util;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.android.neohybrid.neo.report.NeoReportUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.WeakHashMap;

public class NeoPageUtils {
    public static final List<String> mrnActivityNames = Arrays.asList(
            "com.meituan.android.mrn.container.MRNBaseActivity",
            "com.meituan.traveltools.mrncontainer.HTMRNBaseActivity"
    );
    public static final List<String> webViewActivityNames;
    public static final List<String> heraActivityNames;
    public static final List<String> cashierActivityNames= Arrays.asList(
            "com.meituan.android.cashier.activity.MTCashierWrapperActivity",
            "com.meituan.android.cashier.activity.MTCashierActivity");
    public static final WeakHashMap cache = new WeakHashMap();

    static {
        String pkgName = null;
        try {
            // If the class or field does not exist, the catch below reports the error and uses the
            // same fallback name as the empty case.
            Class<?> clazz = Class.forName("com.sankuai.titans.common.mtapp.TitansInstrumentation");
            // The field is static, so the instance argument to Field.get is ignored. A null field
            // value makes toString throw, which also lands in the catch.
            pkgName = clazz.getField("KNB_PACKAGE_NAME").get(clazz).toString();
            if (TextUtils.isEmpty(pkgName)) {
                pkgName = "com.meituan.android.base.knb.KNBWebViewActivity";
            }
        } catch (Exception e) {
            NeoReportUtils.reportError(null, new StringBuilder("NeoPageUtils").append("#getWebViewActivity.e.").append(e.toString()).toString());
            pkgName = "com.meituan.android.base.knb.KNBWebViewActivity";
        }

        webViewActivityNames = Arrays.asList(pkgName, "com.sankuai.waimai.business.knb.TakeoutKNBWebActivity", "com.dianping.base.web.ui.NovaTitansActivity", "com.sankuai.eh.framework.EHContainerActivity");
        heraActivityNames = Collections.singletonList("com.meituan.mmp.lib.HeraActivity");
    }

    // Reads the value from the intent extras first, then from the data uri query.
    public static String getIntentParam(Intent intent, String key) {
        try {
            // An extra under the key takes priority even if it is not a String; getStringExtra
            // then returns null and the URI is not consulted.
            if (intent.hasExtra(key)) {
                return intent.getStringExtra(key);
            }

            Uri dt = intent.getData();
            if (dt != null) {
                // Returns null when the query lacks the key. Any exception, including one from a
                // null intent, is swallowed and the method returns null.
                return dt.getQueryParameter(key);
            }
        } catch (Exception ignored) {
        }

        return null;
    }
}
