/*
 * Answers the top-page query from the static topPagePath, which every instance shares and which is
 * null until something assigns it.
 */
package com.meituan.android.common.weaver.impl.utils;

import androidx.annotation.Nullable;

import com.meituan.android.common.weaver.interfaces.ffp.IFFPTopPage;

public class FFPTopPageImpl implements IFFPTopPage {
    public static String topPagePath;

    @Nullable
    @Override
    public final String pagePath() {
        return topPagePath;
    }
}
