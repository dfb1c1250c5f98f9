/*
 * Builds a full-size skeleton placeholder view for an MRN page URL. When it can, it loads the
 * skeleton file from the highest installed version of the URL's bundle. It returns null only when
 * the URL, its skeleton or its bundle name is missing. Otherwise a view is always returned, with a
 * null file if none is found.
 */
package com.meituan.android.mrn.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import com.meituan.android.mrn.component.skeleton.MrnSkeletonDrawerView;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.engine.MRNBundleManager;
import com.meituan.android.mrn.router.MRNURL;
import com.meituan.dio.easy.DioFile;

public final class SkeletonUtil {
    public static MrnSkeletonDrawerView createSkeletonView(Context context, MRNURL mrnurl) {
        if (mrnurl == null) {
            return null;
        }
        String skeleton = mrnurl.skeleton;
        String bundleName = mrnurl.bundleName;

        if (android.text.TextUtils.isEmpty(skeleton) || android.text.TextUtils.isEmpty(bundleName)) {
            return null;
        }

        MRNBundleManager bundleManager = null;
        // If sharedInstance throws, a manager is created from the application context instead.
        try {
            bundleManager =  MRNBundleManager.sharedInstance();
        } catch (Exception e) {
            bundleManager = MRNBundleManager.createInstance(context.getApplicationContext());
        }
        MRNBundle mrnBundle = null;
        if (bundleManager != null) {
            mrnBundle = bundleManager.getHighestBundle(bundleName);
        }

        DioFile dioFile = null;
        if (mrnBundle != null) {

            String jssFileName = skeleton;

            // 兼容处理优点长的skeleton的文件名，截取能匹配的最短的名字。
            if (skeleton.contains("$")) {
                // Only the text after the last '$' names the file, so "page$home_skeleton" looks
                // up "home_skeleton".
                String[] part = skeleton.split("\\$");
                jssFileName = part[part.length - 1];
            }

            dioFile = mrnBundle.getDioFile(jssFileName);
            // A path that is missing or is a directory counts as having no file.
            if (!dioFile.exists() || !dioFile.isFile()) {
                dioFile = null;
            }
        }

        MrnSkeletonDrawerView view = new MrnSkeletonDrawerView(context, skeleton, dioFile);
        if (mrnurl.disableSkeletonAnim) {
            view.setOpenAnim(false);
        }
        try {
            //目前骨架屏只设置白色背景.
            view.setBackgroundColor(Color.parseColor("#fefefe"));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }
}
