/*
 * Exposes two page-result calls on the current activity. getPageResult reads the result that
 * PageResultContainer has stored for that activity, and setPageResult packs a result into an
 * Intent and passes it to Activity.setResult. Both run on the UI thread and report the same error
 * when the context has no activity.
 */
package com.meituan.msi.api.result;

import android.app.Activity;
import android.content.Intent;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.MSIError;
import com.meituan.msi.bean.MsiContext;

public class PageResultApi implements IMsiApi {
    @MsiApiMethod(name = "getPageResult", response = PageResult.class, onUiThread = true)
    public void getPageResult(MsiContext context) {
        Activity activity = context.getActivity();
        if (activity == null) {
            context.onError("activity is null", MSIError.createLevel1Error(58999));
            return;
        }
        PageResultContainer container = PageResultContainer.getInstance();
        PageResult pageResult;
        // Locks the same map that PageResultContainer.saveResult writes under, so a read never
        // overlaps a write.
        synchronized (container.resultMap) {
            pageResult = (PageResult) container.resultMap.get(activity);
        }
        // When nothing is stored for this activity, the caller gets a default result of code 0 and
        // empty data instead of null.
        context.onSuccess(pageResult == null ? new PageResult(0, "") : pageResult);
    }

    @MsiApiMethod(name = "setPageResult", request = PageResult.class, onUiThread = true)
    public void setPageResult(PageResult pageResult, MsiContext context) {
        Activity activity = context.getActivity();
        if (activity == null) {
            context.onError("", MSIError.createLevel1Error(58999));
            return;
        }
        Intent data = new Intent();
        int resultCode = pageResult.resultCode;
        // Codes -1 and 0 map onto the platform's RESULT_OK and RESULT_CANCELED; any other value,
        // say 5, is passed through unchanged.
        if (resultCode == -1) {
            resultCode = Activity.RESULT_OK;
        } else if (resultCode == 0) {
            resultCode = Activity.RESULT_CANCELED;
        }
        data.putExtra("resultCode", resultCode);
        data.putExtra("resultData", pageResult.resultData);
        activity.setResult(resultCode, data);
        context.onSuccess("");
    }
}
