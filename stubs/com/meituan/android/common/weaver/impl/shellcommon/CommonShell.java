// Stands in for the page-speed monitor SDK's common shell: no extra view matchers; React Native roots are found by their nativeID.
package com.meituan.android.common.weaver.impl.shellcommon;

import android.view.View;

import com.facebook.react.R;
import com.meituan.android.common.weaver.impl.IMRNFinder;
import com.meituan.android.common.weaver.impl.IShell;
import com.meituan.android.common.weaver.impl.natives.INativeEnd;
import com.meituan.android.common.weaver.impl.natives.matchers.AbstractViewMatcher;

import java.util.Collection;
import java.util.Collections;

public class CommonShell implements IShell {
    @Override
    public Collection<AbstractViewMatcher> additionalViewMatcher(INativeEnd endPoint) {
        return Collections.emptyList();
    }

    @Override
    public AbstractViewMatcher newMRNRootFinder() {
        return new MRNRootFinder();
    }

    static class MRNRootFinder extends AbstractViewMatcher implements IMRNFinder {
        @Override
        public String getNativeID(View view) {
            Object tag = view == null ? null : view.getTag(R.id.view_tag_native_id);
            return tag instanceof String ? (String) tag : null;
        }
    }
}
