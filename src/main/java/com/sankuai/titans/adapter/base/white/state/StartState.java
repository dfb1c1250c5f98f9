/*
 * Entry step of a check run: it reports a start event and turns the strategy's delay into the
 * machine's remaining wait and start time. It then advances straight away, to TimedWaitingState,
 * or to CancelState if the delay was refused.
 */
package com.sankuai.titans.adapter.base.white.state;

import androidx.annotation.NonNull;

import com.sankuai.titans.adapter.base.white.CheckerContext;
import com.sankuai.titans.adapter.base.white.WhiteScreenChecker;

public class StartState extends AbsState {
    public StartState(StateMachine machine) {
        super(machine);
    }

    @Override
    public int getState() {
        return 1;
    }

    @NonNull
    @Override
    public State getNextState(@NonNull CheckerContext context) {
        return machine.isCanceled() ? new CancelState(machine) : new TimedWaitingState(machine);
    }

    @Override
    public void onState(@NonNull CheckerContext context) {
        super.onState(context);

        context.addTag("TYPE_REPORT", "KEY_START");
        context.Logger().report(WhiteScreenChecker.TAG, 1.0, context.getTags());

        long delay = context.getStrategy().delayMillis();
        // A negative delay cancels the run; setCanceled accepts it here because the current state
        // is 1, so the move below always lands in CancelState.
        if (delay < 0) {
            machine.setCanceled(null, "remain delay time < 0");
            context.Logger().warn(WhiteScreenChecker.TAG, "delay < 0: " + delay);
        } else {
            context.addTag("timerInterval", delay);

            machine.setRemainDelayMillis(delay);
            machine.updateStartTimestamp();
        }

        machine.move();
    }
}
