/*
 * Returns the activity info manager's container list to JS as JSON after the base exec has run;
 * any throwable, including a null controller, becomes an error callback.
 */
package com.meituan.android.mrn.module.jshandler.pageRouter;

import com.meituan.android.mrn.router.MRNActivityInfo;
import com.meituan.android.mrn.router.MRNActivityInfoManager;

import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListContainersHandler extends PageRouterBaseJsHandler {

    @Override
    public final void exec() {
        super.exec();
        try {
            Objects.requireNonNull(controller);
            List<MRNActivityInfo> runningContainers = MRNActivityInfoManager.instance.getActivityInfos(true);
            JSONArray containerList = new JSONArray();
            for (MRNActivityInfo activityInfo : runningContainers) {
                containerList.put(activityInfo.toJson());
            }
            JSONObject jsonObject = new JSONObject();
            // The result is the array's text, so two containers yield a string like "[{…},{…}]"
            // that JS must parse again.
            jsonObject.put("result", containerList.toString());
            jsCallback(jsonObject);
        } catch (Throwable throwable) {
            callbackError(throwable);
        }
    }
}
