package com.meituan.cronet.nativec;

import java.util.Map;

/**
 * Builds finish info from three maps and reports it under the "mt-cronet-c++/1.0" name. Failures
 * are printed and dropped.
 */
class CronetNativeReport$1 implements Runnable {

    public final CronetNativeReport report;
    public final Map firstMap;
    public final Map secondMap;
    public final Map thirdMap;

    public CronetNativeReport$1(CronetNativeReport report, Map firstMap, Map secondMap, Map thirdMap) {
        this.report = report;
        this.firstMap = firstMap;
        this.secondMap = secondMap;
        this.thirdMap = thirdMap;
    }

    @Override
    public void run() {
        try {
            CronetCRequestFinishInfo requestFinishInfo = new CronetCRequestFinishInfo(firstMap, secondMap, thirdMap);
            CronetNativeReport.reportRequestFinish(this.report, requestFinishInfo, "mt-cronet-c++/1.0", "cronet");
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
