/*
 * Opens a schema URL in the package "com.sankuai.meituan" when that package can handle it.
 * Otherwise it falls back to an app-store page and then a web page. routeToMeiTuan checks
 * resolution through PackageManager before starting the intent, and both its else branch and its
 * catch go to openMeiTuanHome, which tries MarketUtils.openAppMarket first.
 */
package com.meituan.longcat.android.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.longcat.android.MainApplication;

import java.util.List;

public class MeiTuanSchemaRouter {
    // 跳转到美团APP
    public static void routeToMeiTuan(Activity activity, String schemaUrl) {
        // 参数校验
        if (TextUtils.isEmpty(schemaUrl)) {
            // A null or empty URL is only logged, and nothing is started.
            LogUtil.logWithTag("MeiTuanSchemaRouter","参数错误: activity=true, schemaUrl=" + schemaUrl);
            return;
        }

        try {
            PackageManager packageManager = MainApplication.getAppContext().getPackageManager();
            Intent schemaIntent = new Intent(Intent.ACTION_VIEW);
            schemaIntent.setData(Uri.parse(schemaUrl));
            schemaIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Setting the package limits the query below to activities of that one package.
            schemaIntent.setPackage(MARKET_PACKAGE_NAME);
            List<ResolveInfo> activities = packageManager.queryIntentActivities(schemaIntent, 0);
            if (!activities.isEmpty()) {
                activity.startActivity(schemaIntent);
            } else {
                openMeiTuanHome(activity);
            }
            LogUtil.logWithTag("MeiTuanSchemaRouter","跳转美团成功: " + schemaUrl);
        } catch (Exception e) {
            LogUtil.logWithTag("MeiTuanSchemaRouter","跳转美团失败: " + e.getMessage());
            // Any exception while building, querying or starting the intent also falls back to the
            // store and web route.
            openMeiTuanHome(activity);
        }
    }

    // 打开美团主页
    public static void openMeiTuanHome(Activity activity) {
        try {
          // The web page is opened only when openAppMarket returns false. An exception from either
          // step ends the method quietly.
          boolean success = MarketUtils.openAppMarket(activity);
          if (success) return;

            // 尝试打开美团Web页面
            Uri uri = Uri.parse("https://i.meituan.com/client");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Throwable e) {
            // 打开失败时忽略
        }
    }

    /**
     * The package the schema intent is limited to; it is also the package MarketUtils opens in the
     * store.
     */
    private static final String MARKET_PACKAGE_NAME = "com.sankuai.meituan";
}
