/*
 * Turns a BabelModel into a kitefly Log through its builder and hands the result to Babel; a null
 * model is silently ignored.
 */
package com.sankuai.meituan.mapfoundation.babel;

import android.text.TextUtils;

import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.kitefly.Log;

public class BabelService {

    public static void report(BabelModel model) {
        if (null == model) {
            return;
        }
        Log.Builder builder = new Log.Builder(model.log).tag(model.tag).optional(model.option);
        // The flag is set only when present, so an unset Boolean is never unboxed.
        if (model.lv4LocalStatus != null) {
            builder.lv4LocalStatus(model.lv4LocalStatus);
        }
        // A null or empty channel or token is skipped, which leaves the builder's own value in
        // place.
        if (!TextUtils.isEmpty(model.reportChannel)) {
            builder.reportChannel(model.reportChannel);
        }
        if (!TextUtils.isEmpty(model.token)) {
            builder.token(model.token);
        }
        if (!TextUtils.isEmpty(null)) {
            builder.details(null);
        }
        if (!TextUtils.isEmpty(null)) {
            builder.raw(null);
        }
        Babel.c(builder.build());

    }
}
