// Stands in for the network kernel's API analyzer (reports API use to the maker's analytics: here it only keeps what it was given).
package com.sankuai.meituan.kernel.net.impl;

import android.app.Application;

import com.sankuai.meituan.kernel.net.base.IAnalyseInfos;
import com.sankuai.meituan.kernel.net.singleton.IApiAnalyzer;

public class ApiAnalyzerImpl implements IApiAnalyzer {
    public final Application application;
    public final IAnalyseInfos analyseInfos;

    public ApiAnalyzerImpl(Application application, IAnalyseInfos analyseInfos) {
        this.application = application;
        this.analyseInfos = analyseInfos;
    }
}
