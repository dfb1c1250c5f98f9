/*
 * Lazily creates one ApiAnalyzerImpl from the application and analyse infos present when
 * getInstance is first called.
 */
package com.sankuai.meituan.kernel.net.singleton;

import com.sankuai.meituan.kernel.net.base.NetAnalyseInfoSingleton;
import com.sankuai.meituan.kernel.net.impl.ApiAnalyzerImpl;

public class ApiAnalyzerSingleton {

    public static class SingletonHolder {
        public static ApiAnalyzerImpl instance = new ApiAnalyzerImpl(NetAnalyseInfoSingleton.application, NetAnalyseInfoSingleton.getAnalyseInfos());
    }

    public static IApiAnalyzer getInstance() {
        return SingletonHolder.instance;
    }
}
