/*
 * Starts DDLoaderManager at launch with a MarkLoaderEnvironment. Its app id comes from Mark's cat
 * app id, and its user id, uuid and channel are all empty strings.
 */
package com.meituan.mark.ability.ddd;

import android.app.Application;

import com.meituan.mark.annotation.MarkLaunchTask;
import com.meituan.mark.baseline.Mark;
import com.meituan.mark.baseline.MarkTask;
import com.meituan.met.mercury.load.core.DDLoaderManager;
import com.meituan.met.mercury.load.core.LoaderEnvironment;

@MarkLaunchTask
public class DDDMarkTask extends MarkTask {
    @Override
    public final boolean isAnchor() {
        return true;
    }

    @Override
    public final int getPriority() {
        return -1;
    }

    @Override
    public final void execute(Application app) {
        DDLoaderManager.c(app, new MarkLoaderEnvironment());
    }

    static class MarkLoaderEnvironment extends LoaderEnvironment {
        public MarkLoaderEnvironment() {
        }

        @Override
        public final int getMobileAppId() {
            // A missing cat app id is reported as -1 instead of being unboxed, which would throw
            // on null.
            Integer catAppId = Mark.props.catAppId();
            return catAppId == null ? -1 : catAppId.intValue();
        }

        @Override
        public final String getUserId() {
            return "";
        }

        @Override
        public final String getUuid() {
            return "";
        }

        @Override
        public final String getChannel() {
            return "";
        }
    }
}
