/*
 * Hands out a new PageStepImpl bound to the requested layer on each create call; nothing is cached
 * or shared.
 */
package com.meituan.android.common.weaver.impl;

import com.meituan.android.common.weaver.interfaces.diagnose.PageStep;
import com.meituan.android.common.weaver.interfaces.diagnose.PageStepFactory;
import com.meituan.android.common.weaver.interfaces.diagnose.PageStepLayer;

class PageStepFactoryImpl implements PageStepFactory {
    public PageStepFactoryImpl() {
    }

    @Override
    public final PageStep create(PageStepLayer layer) {
        return new PageStepImpl(layer);
    }
}
