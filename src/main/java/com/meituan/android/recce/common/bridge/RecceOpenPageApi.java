/*
 * Bridge call that opens a URL as an Android intent and decides whether to limit it to this app's
 * package. openPage checks the context and URL, works out an openInApp mode from query parameters,
 * and then calls launchPage. Mode "0" first tries this app's package and, if that throws, falls
 * back to an intent without a package. launchPage honours the _new_task and noresult query flags.
 * It starts from the activity when one is present, and otherwise from the context.
 */
package com.meituan.android.recce.common.bridge;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.android.recce.bridge.RecceCustomApi;
import com.meituan.android.recce.bridge.RecceInterface;
import com.meituan.android.recce.bridge.RecceInterfaceCallback;
import com.meituan.android.recce.context.RecceContext;

public class RecceOpenPageApi extends RecceCustomApi {

    public final void launchPage(RecceContext context, Uri uri, String task) {
        Intent intent = new Intent();
        intent.setData(uri);
        // Only task "1" pins the intent to this app's package; any other value leaves resolution
        // open to all apps.
        if (TextUtils.equals(task, "1")) {
            intent.setPackage(context.getPackageName());
        }

        if (TextUtils.equals("1", uri.getQueryParameter("_new_task"))) {
            //新建task模式
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        Activity activity = getActivity();
        if (activity != null) {
            // With noresult=1 no result is requested; otherwise the start uses request code 110.
            if (TextUtils.equals("1", uri.getQueryParameter("noresult"))) {
                activity.startActivity(intent);
            } else {
                activity.startActivityForResult(intent, 110);
            }
        } else {
            context.startActivity(intent);
        }
    }

    @RecceInterface(paramsList = {"url"})
    public void openPage(String url, RecceInterfaceCallback callback) {
        RecceContext context = getContext();
        if (context == null) {
            if (callback != null) {
                callback.onFail("RecceContext is null");
            }
            return;
        }

        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onFail("url is empty");
            }
            return;
        }

        Uri uri = Uri.parse(url);
        String openInApp;

        //读取_knbopeninapp openInApp
        if (uri.isHierarchical()) {
            String knbOpenInApp = uri.getQueryParameter("_knbopeninapp");
            String openInAppString = uri.getQueryParameter("openInApp");
            // openInApp=2 takes priority over _knbopeninapp. For example,
            // "?openInApp=2&_knbopeninapp=1" gives "2", while "?_knbopeninapp=1" alone gives "1".
            if (TextUtils.equals("2", openInAppString)) {
                //指定native打开
                openInApp = "2";
            } else if (TextUtils.equals("1", openInAppString)
                    || TextUtils.equals("1", knbOpenInApp)) {
                //指定本进程native页打开
                openInApp = "1";
            } else {
                //自己判断本App or 第3方
                openInApp = "0";
            }
        } else {
            //不支持openInApp
            openInApp = "2";
        }

        try {
            if (TextUtils.equals(openInApp, "0")) {
                //不指定打开方式
                try {
                    launchPage(context, uri, "1");
                } catch (Exception e) {
                    // If the package-restricted start throws, for example because no activity in
                    // this app matches, it is retried once without the package. An exception from
                    // the retry reaches the outer catch.
                    launchPage(context, uri, "2");
                }
            } else {
                launchPage(context, uri, openInApp);
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onFail("open page failed: " + e.getMessage());
            }
            return;
        }

        if (callback != null) {
            callback.onSuccess("open page success");
        }
    }
}
