// Stand-in for the KNB bridge's handler contract.
package com.dianping.titans.js.jshandler;

import com.dianping.titans.js.JsBean;
import com.dianping.titans.js.JsHost;

public interface JsHandler {
    /** The container a bridge call comes from. */
    enum Source {
        WEB,
        MRN,
        NATIVE
    }

    void setJsHost(JsHost host);

    void setJsBean(JsBean bean);

    void doExec();
}
