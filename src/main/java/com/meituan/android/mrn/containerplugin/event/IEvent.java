/*
 * Handler contract: reports its stage name and handles an event given a stage and its parameters.
 */
package com.meituan.android.mrn.containerplugin.event;

public interface IEvent<S, P> {

    String getStageName();

    void handleEvent(String stageName, S stage, P params);
}
