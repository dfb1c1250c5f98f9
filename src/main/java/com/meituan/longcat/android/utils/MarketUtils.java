/*
 * Picks an installed app store and opens the details page of a fixed package there. openAppMarket
 * first maps the device manufacturer to that maker's store. If that fails, it takes the first
 * entry in a fixed list whose store can handle a probe intent, and it returns false if none can.
 * Probe intents come from createMarketIntent, which asks about this app's own package, and are
 * tested with canResolveIntent. The final intent instead targets the fixed package.
 */
package com.meituan.longcat.android.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @功能：打开应该商店
 */
public class MarketUtils {

    /**
     * 打开应用商店
     *
     * @return 是否打开成功
     */
    public static boolean openAppMarket(Context context) throws Exception {
        // 包名为空则失败
        String packageName = "com.sankuai.meituan";
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }

        // 没有传入自定义应用商店包名，使用系统应用商店
        String key = null;
        String appMarketPkg = null;
        if (!TextUtils.isEmpty(key)) {
            throw new NullPointerException();
        } else {
            // 没有预设key，使用当前手机的系统应用商店
            if (!TextUtils.isEmpty(key)
                    && canResolveIntent(context, createMarketIntent(context, appMarketPkg))) {
                appMarketPkg = key;
            } else {
                // The switch matches case-sensitively. A manufacturer string such as "xiaomi" or
                // "Huawei" falls to default, which leaves the package empty and leads to the list
                // below.
                String deviceMaker = Build.MANUFACTURER;
                switch (deviceMaker) {
                    case "Xiaomi":
                        appMarketPkg = "com.xiaomi.market";
                        break;
                    case "OPPO":
                        appMarketPkg = "com.heytap.market";
                        break;
                    case "vivo":
                        appMarketPkg = "com.bbk.appstore";
                        break;
                    case "HUAWEI":
                        appMarketPkg = "com.huawei.appmarket";
                        break;
                    case "Meizu":
                        appMarketPkg = "com.meizu.mstore";
                        break;
                    case "360":
                        appMarketPkg = "com.qihoo.appstore";
                        break;
                    default:
                        appMarketPkg = "";
                }
            }
        }

        // 应用商店不可用，则使用所有可用的应用商店中的一个
        if (TextUtils.isEmpty(appMarketPkg) ||
                !canResolveIntent(context, createMarketIntent(context, appMarketPkg))) {
            // List order sets priority. A device where both the Huawei and Xiaomi stores resolve
            // gets Huawei.
            List<String> appMarketList = new ArrayList<String>();
            appMarketList.add("com.huawei.appmarket");
            appMarketList.add("com.xiaomi.market");
            appMarketList.add("com.heytap.market"); //OPPO应用商店
            appMarketList.add("com.oppo.market"); //oppo应用商店
            appMarketList.add("com.bbk.appstore");  //vivo应用商店
            appMarketList.add("com.meizu.mstore");
            appMarketList.add("com.tencent.android.qqdownloader");  //应用宝
            appMarketList.add("com.baidu.appsearch");
            appMarketList.add("com.qihoo.appstore");  //360应用市场
            appMarketList.add("com.wandoujia.phoenix2");  //豌豆荚

            // 按顺序选择一个可用应用商店,都不可用则使用空字符串
            appMarketPkg = "";
            for (String appMarket : appMarketList) {
                if (canResolveIntent(context, createMarketIntent(context, appMarket))) {
                    appMarketPkg = appMarket;
                    break;
                }
            }
        }

        // 没有一个可用的应用商店，使用网页进入应用商店
        if (TextUtils.isEmpty(appMarketPkg)) {
            // The false result tells the caller that no store was found;
            // MeiTuanSchemaRouter.openMeiTuanHome then opens a web page instead.
            return false;
        }

        // id为空直接返回成功
        if (TextUtils.isEmpty(appMarketPkg) || TextUtils.isEmpty(packageName)) {
            return true;
        }

        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.setPackage(appMarketPkg);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  //不是新任务栈的话，打开的页面不能跳转过去
        // Once a store has been chosen, true is returned whether or not this final intent resolves
        // and starts.
        if (canResolveIntent(context, goToMarket)) {
            context.startActivity(goToMarket);
        }
        return true;
    }

    public static Intent createMarketIntent(Context context, String appMarketPackage) {
        // The probe uses this app's own package id in the details URI, not the package that
        // openAppMarket finally opens.
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.setPackage(appMarketPackage);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  //不是新任务栈的话，打开的页面不能跳转过去
        return goToMarket;
    }

    public static boolean canResolveIntent(Context context, Intent intent) {
        PackageManager packageManager = context.getPackageManager();
        // The query uses MATCH_DEFAULT_ONLY, and any single match counts as resolvable.
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }
}
