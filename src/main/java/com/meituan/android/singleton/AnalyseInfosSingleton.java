/*
 * Lazily creates one AnalyseInfos on the first get of analyseInfosProvider and returns that same
 * instance on later calls.
 */
package com.meituan.android.singleton;

import com.meituan.android.base.analyse.AnalyseInfos;

public class AnalyseInfosSingleton {
    public static final LazySingletonProvider<AnalyseInfos> analyseInfosProvider = new LazySingletonProvider<AnalyseInfos>() {

        @Override
        public final AnalyseInfos create() {
            return new AnalyseInfos();
        }
    };
}
