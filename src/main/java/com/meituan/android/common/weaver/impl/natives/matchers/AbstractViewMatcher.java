package com.meituan.android.common.weaver.impl.natives.matchers;

import android.view.View;

import androidx.annotation.Nullable;

import com.meituan.android.common.weaver.impl.natives.PagePathHelper;

/**
 * matcher，用于匹配view
 */
public abstract class AbstractViewMatcher {
    /**
     * 是否匹配成功
     * @param view 待匹配的view
     * @param helper nullable
     * @return 是否匹配
     */
    public boolean matches(View view, @Nullable PagePathHelper helper) {
        // The base matcher matches nothing; subclasses override this for the view type they
        // recognise.
        return false;
    }

    /**
     * 清理缓存
     */
    public void clearCache() {}

    /**
     * 获取matcher的名称类型
     * @return 类型标记
     */
    public String getTypeTag() {
        // "U" is the tag of any matcher that does not override this method.
        return "U";
    }
}
