package com.meituan.android.singleton;

import com.meituan.android.base.analyse.IApiAnalyzerProcessor;
import com.sankuai.meituan.kernel.net.INetFactory;

final class ApiAnalyzerProcessorSingleton$SingletonHolder$1 implements IApiAnalyzerProcessor {

    /**
     * Must be set before appendAnalyzeParams is called, since the call delegates to it directly.
     */
    public INetFactory netFactory;

    @Override
    public final String appendAnalyzeParams(String json) {
        return this.netFactory.appendAnalyzeParams(json);
    }
}
