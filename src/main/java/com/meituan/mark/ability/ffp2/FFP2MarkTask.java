/*
 * Starts the FFP2 weaver at launch in the main process and four miniApp processes, after the Horn
 * and Babel tasks. execute looks up a shell object by resource key and passes it, with a default
 * config, to WeaverProxy.init.
 */
package com.meituan.mark.ability.ffp2;

import android.app.Application;

import com.meituan.android.common.weaver.impl.IFFPConfig;
import com.meituan.android.common.weaver.impl.IShell;
import com.meituan.android.common.weaver.impl.WeaverProxy;
import com.meituan.mark.ability.babel.BabelMarkTask;
import com.meituan.mark.ability.horn.HornMarkTask;
import com.meituan.mark.annotation.MarkLaunchTask;
import com.meituan.mark.baseline.MarkResource;
import com.meituan.mark.baseline.MarkTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@MarkLaunchTask
public class FFP2MarkTask extends MarkTask {
    @Override
    public boolean isAnchor() {
        return true;
    }

    @Override
    public void execute(Application application) {
        Object shell = MarkResource.loadResource("mark.ffp2.resource.shell-common");
        if (shell instanceof IShell) {
            // The anonymous IFFPConfig overrides nothing, so every setting comes from the
            // interface's own defaults.
            WeaverProxy.init(application, (IShell) shell, new IFFPConfig() {});
            return;
        }
        // Reached when the lookup returns null or an object that is not an IShell, so startup
        // fails instead of running without a shell.
        throw new RuntimeException("FFP2 init failed: no shell found");
    }

    @Override
    public int getPriority() {
        return -1;
    }

    @Override
    public boolean isMultiProcess() {
        return true;
    }

    @Override
    public String[] getProcessNames() {
        return new String[]{"main", ":miniApp0", ":miniApp1", ":miniApp2", ":miniApp3"};
    }

    @Override
    public List<Class<? extends MarkTask>> getDependencies() {
        return Collections.unmodifiableList(new ArrayList<Class<? extends MarkTask>>(Arrays.asList(HornMarkTask.class, BabelMarkTask.class)));
    }
}
