/*
 * Pluggable fragment factory: MRNPageViewUtils looks providers up by key and passes each the full
 * page URL.
 */
package com.meituan.android.mrn.component.pageview;

import android.content.Context;

import androidx.fragment.app.Fragment;

public interface IMRNPageViewProvider {
    /**
     * 根据url生成 fragment（MRN/KNB/其他）
     */
    Fragment createFragment(Context context, String url, IMRNPageViewCallback callback);
}
