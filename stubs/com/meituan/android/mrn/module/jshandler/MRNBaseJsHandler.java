// Stand-in for MRN's base of its KNB bridge handlers (the KNB base handler answers the page).
package com.meituan.android.mrn.module.jshandler;

import com.dianping.titans.js.jshandler.BaseJsHandler;

public abstract class MRNBaseJsHandler extends BaseJsHandler {
}
