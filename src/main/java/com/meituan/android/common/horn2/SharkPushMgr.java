/*
 * Listens for push messages. For horn commands it parses the payload as JSON, reads the "from"
 * field and passes that config name to HornManager.onSharkPush. Parse failures go to this class's
 * reporter, and push errors are only printed to standard output.
 */
package com.meituan.android.common.horn2;

import android.content.Context;

import androidx.annotation.NonNull;

import com.meituan.android.common.horn.extra.sharkpush.ISharkPushListener;

import org.json.JSONObject;

class SharkPushMgr implements ISharkPushListener {

    @NonNull
    public final HornManager manager;
    @NonNull
    public final Context context;
    public final HornInnerReporter reporter = new HornInnerReporter("SharkPushMgr", 4);
    public volatile boolean running;

    public SharkPushMgr(@NonNull HornManager manager, @NonNull Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void onReceive(String cmd, byte[] data) {
        // cmd passes when it is a substring of this literal, so "horn_single", "horn_multiple" and
        // shorter pieces such as "horn" all pass. A null cmd makes contains throw before the try.
        if ("horn_single|horn_multiple".contains(cmd)) {
            try {
                // Decodes with the platform default charset. A missing "from" key makes getString
                // throw, and the error is reported.
                JSONObject jsonObject = new JSONObject(new String(data));
                String configName = jsonObject.getString("from");
                // Skips an empty name, so an empty "from" value does not reach the manager.
                if (configName != null && configName.length() > 0) {
                    manager.onSharkPush(configName);
                }
            } catch (Throwable throwable) {
                reporter.reportError(throwable);
            }
        }
    }

    @Override
    public void onError(String cmd, int error, String message) {
        System.out.println("cmd:" + cmd);
        System.out.println("code:" + error);
        System.out.println("errorMsg:" + message);
    }
}
