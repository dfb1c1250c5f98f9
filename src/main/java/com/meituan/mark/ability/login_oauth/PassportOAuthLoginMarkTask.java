/*
 * Launch task that runs after PassportMarkTask, as getDependencies declares, and sets an empty
 * anonymous OAuthHook in the passport plugin registry. The hook overrides nothing, so it keeps
 * whatever behaviour its declared type provides.
 */
package com.meituan.mark.ability.login_oauth;

import android.app.Application;
import android.util.Log;

import com.meituan.mark.ability.passport.PassportMarkTask;
import com.meituan.mark.annotation.MarkLaunchTask;
import com.meituan.mark.baseline.MarkTask;
import com.meituan.passport.plugins.OAuthHook;
import com.meituan.passport.plugins.PassportPlugins;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@MarkLaunchTask
public class PassportOAuthLoginMarkTask extends MarkTask {

    @Override
    public int getPriority() {
        return -1;
    }

    @Override
    public boolean isAnchor() {
        return true;
    }

    @Override
    public List<Class<? extends MarkTask>> getDependencies() {
        List<Class<? extends MarkTask>> dependencies = new ArrayList<>(1);
        dependencies.add(PassportMarkTask.class);
        // Wrapped read-only so a caller of getDependencies cannot add to or remove from the
        // dependency list.
        return Collections.unmodifiableList(dependencies);
    }

    @Override
    public void execute(Application application) {
        PassportPlugins plugins = PassportPlugins.getInstance();
        // 只注册一次OAuthHook，已注册时只打日志
        if (!plugins.oAuthHookRef.compareAndSet(null, new OAuthHook() {})) {
            // The message calls get() again after the failed compareAndSet, so it shows whichever
            // hook is stored at that moment; the existing hook is left in place.
            Log.e("PassportPlugins:",
                    "Another strategy was already registered: " + plugins.oAuthHookRef.get());
        }
    }
}
