/*
 * Base for the numbered states. On entry it stores the current time under the state's number in
 * the machine's timestamps and logs the time elapsed since state 1. For example, entry at 1500 ms
 * after state 1 at 1000 ms logs time=500.
 */
package com.sankuai.titans.adapter.base.white.state;

import androidx.annotation.NonNull;

import com.sankuai.titans.adapter.base.white.CheckerContext;
import com.sankuai.titans.adapter.base.white.WhiteScreenChecker;

public abstract class AbsState implements State {

    public final StateMachine machine;

    public AbsState(StateMachine machine) {
        this.machine = machine;
    }

    @Override
    public void onState(@NonNull CheckerContext context) {
        machine.timestamps.put(getState(), System.currentTimeMillis());
        context.Logger().info(
                WhiteScreenChecker.TAG,
                "onState: " + getState() + " " + getClass().getSimpleName() + " " + "time=" + (
                        machine.timestamps.get(getState()) -
                        machine.timestamps.get(1))
        );
    }
}
