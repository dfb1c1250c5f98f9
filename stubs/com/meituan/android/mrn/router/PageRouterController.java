// Stand-in for MRN's page router: closes a tracked page by its id, or the calling page when no id is given.
package com.meituan.android.mrn.router;

import android.app.Activity;
import android.text.TextUtils;

public class PageRouterController {
    public static class ActivityIsNullException extends Exception {
        public ActivityIsNullException(String message) {
            super(message);
        }
    }

    public final Activity activity;

    public PageRouterController(Activity activity) {
        this.activity = activity;
    }

    public void closePage(String id) throws ActivityIsNullException {
        Activity target = activity;
        if (!TextUtils.isEmpty(id)) {
            MRNActivityInfo info = MRNActivityInfoManager.instance.findActivityInfo(id);
            target = info == null ? null : info.getActivity();
        }
        if (target == null) {
            throw new ActivityIsNullException("no page to close");
        }
        target.finish();
    }
}
