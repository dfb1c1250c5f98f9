// Stand-in for the LX statistics SDK's report-data builder base: adds fields to an event before it is kept.
package com.meituan.android.common.statistics.innerdatabuilder;

import android.content.Context;

import org.json.JSONObject;

public abstract class BaseBuilder {
    public boolean mNeedReport = true;

    public abstract void onProcessData(Context context, JSONObject oldData, JSONObject dataInfo, JSONObject headers, long time);

    public boolean checkIfNeedReport() {
        return mNeedReport;
    }
}
