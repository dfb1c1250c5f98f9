// Stands in for the page-speed monitor SDK's host shell: the host's extra view matchers for a page and its React Native root finder.
package com.meituan.android.common.weaver.impl;

import com.meituan.android.common.weaver.impl.natives.INativeEnd;
import com.meituan.android.common.weaver.impl.natives.matchers.AbstractViewMatcher;

import java.util.Collection;

public interface IShell {
    Collection<AbstractViewMatcher> additionalViewMatcher(INativeEnd endPoint);

    AbstractViewMatcher newMRNRootFinder();
}
