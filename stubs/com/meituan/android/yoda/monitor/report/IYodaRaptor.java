// Stand-in for yoda's click-report interface: reports a clicked control (cid) with a result code.
package com.meituan.android.yoda.monitor.report;

public interface IYodaRaptor {
    void clickRaptor(String cid);

    void clickRaptor(String cid, int retCode);
}
