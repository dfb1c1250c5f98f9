/*
 * Runs at launch, after UUIDMarkTask and PikeMarkTask, to initialize the MultiModalClient
 * singleton with the application, the cat app id and the device UUID. An empty UUID skips init and
 * only logs it. Otherwise the boolean returned by init is logged as success or failure.
 */
package com.meituan.longcat.android.init;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.ai.multiinteraction.sdk.api.MultiModalClient;
import com.meituan.mark.ability.environment.UUIDMarkTask;
import com.meituan.mark.ability.pike.PikeMarkTask;
import com.meituan.mark.annotation.MarkLaunchTask;
import com.meituan.mark.baseline.Mark;
import com.meituan.mark.baseline.MarkTask;

import java.util.ArrayList;
import java.util.List;

@MarkLaunchTask
public class MultiInteractionMarkTask extends MarkTask {
    @Override
    public List<Class<? extends MarkTask>> getDependencies() {
        // Unlike KNBInitMarkTask, this returns a modifiable anonymous ArrayList subclass made with
        // the double-brace idiom.
        return new ArrayList<Class<? extends MarkTask>>(2) {{
            add(UUIDMarkTask.class);
            add(PikeMarkTask.class);
        }};
    }

    @Override
    public boolean isAnchor() {
        return true;
    }

    @Override
    public int getPriority() {
        return -1;
    }

    @Override
    public void execute(Application application) {
        // A null application ends the task silently, with no log line.
        if (application == null) {
            return;
        }

        String uuid = Mark.environment.uuid();
        int appId = Mark.props.catAppId();
        // The UUID is read once here, so if it is still empty at this point the client stays
        // uninitialized for this run of the task.
        if (!TextUtils.isEmpty(uuid)) {
            boolean isSuccess = MultiModalClient.Companion.getInstance().init(application, appId, uuid);

            Log.e("yylog", "MultiInteractionInit初始化：" + (isSuccess ? "成功" : "失败"));
        } else {
            Log.e("yylog", "MultiInteractionInit uuid is empty");
        }

    }
}
