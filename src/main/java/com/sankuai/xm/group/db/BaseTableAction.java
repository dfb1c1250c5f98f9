/*
 * Turns a result code into a callback call: 0 gives onSuccess(null), anything else onFailure(code,
 * message); a null callback is skipped.
 */
package com.sankuai.xm.group.db;

import com.sankuai.xm.base.callback.Callback;

public class BaseTableAction {

    public final void notifyResult(Callback callback, int result, String message) {
        if (callback == null) {
            return;
        }
        if (0 == result) {
            callback.onSuccess(null);
        } else {
            callback.onFailure(result, message);
        }
    }
}
