/*
 * Initialising SingletonHolder asks RetrofitCallFactorySingleton for its net factory and discards
 * the result, so the call runs only for its side effect.
 */
package com.meituan.android.singleton;

import com.meituan.android.base.analyse.IApiAnalyzerProcessor;
import com.sankuai.meituan.kernel.net.INetFactory;

public class ApiAnalyzerProcessorSingleton {
    public static class SingletonHolder {
        static {
            RetrofitCallFactorySingleton.getNetFactory();
        }

        static final class NetFactoryAnalyzerProcessor implements IApiAnalyzerProcessor {

            /**
             * Must be set before appendAnalyzeParams is called, because that method forwards the
             * JSON to this factory and returns its result.
             */
            public INetFactory netFactory;

            @Override
            public final String appendAnalyzeParams(String json) {
                return this.netFactory.appendAnalyzeParams(json);
            }
        }
    }
}
