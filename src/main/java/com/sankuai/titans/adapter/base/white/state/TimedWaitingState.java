/*
 * Waiting step after StartState: entering it arms the timed message, and the next move goes to
 * CancelState if canceled, to PauseState if a pause was requested, else to ScreenshotState.
 */
package com.sankuai.titans.adapter.base.white.state;

import androidx.annotation.NonNull;

import com.sankuai.titans.adapter.base.white.CheckerContext;

public class TimedWaitingState extends AbsState {
    public TimedWaitingState(StateMachine machine) {
        super(machine);
    }

    @Override
    public int getState() {
        return 2;
    }

    @NonNull
    @Override
    public State getNextState(@NonNull CheckerContext context) {
        if (machine.isCanceled()) {
            return new CancelState(machine);
        } else if (machine.needPause()) {
            return new PauseState(machine);
        } else {
            return new ScreenshotState(machine);
        }
    }

    @Override
    public void onState(@NonNull CheckerContext context) {
        super.onState(context);

        // A pause flag still set on entry means this is a resumed wait: clearing it and restarting
        // the clock measures the new wait from now.
        if (machine.needPause()) {
            machine.proceed();
            machine.updateStartTimestamp();
        }

        machine.startTimedWaiting();
    }
}
