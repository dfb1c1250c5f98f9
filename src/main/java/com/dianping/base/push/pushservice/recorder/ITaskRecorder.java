/*
 * Contract for step recorders keyed by uid, which are created, fed steps, then reported or
 * removed, with sampling started and stopped against an activity.
 */
package com.dianping.base.push.pushservice.recorder;

import android.app.Activity;

public interface ITaskRecorder {

    void startSampling(Activity context);

    void stopSampling(Activity context);

    void createTaskRecorder(String uid);

    void recordStep(String uid, String step);

    void removeTaskRecorder(String uid);

    boolean report(String uid);
}
