/*
 * View-tag keys and a view id shared by the page-timing code. FFPUtil.findInspectView reads the
 * tag stored under INSPECT_VIEW_ID.
 */
package com.meituan.android.common.weaver.interfaces.ffp;

import com.meituan.android.common.weaver.interfaces.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 常用常量集合.
 */
@SuppressWarnings("all")
public interface Constants {

    /**
     * Serves as the key for View.getTag(int), which requires a resource id.
     */
    int INSPECT_VIEW_ID = R.id.ffp_inspect_view;

    int INSPECT_VIEW_GRAVITY_ID = R.id.ffp_inspect_view_gravity;

    /**
     * 占位视图id.
     */
    int PLACEHOLDER_VIEW_ID = R.id.ffp_placeholder_view;


    /**
     * 技术栈类型.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface TECH_STACK {
    }
}
