/*
 * State 3 records a pause. When already canceled, it moves on at once toward CancelState.
 * Otherwise it tags the pause and refreshes the remaining delay, clamping it at zero. It does not
 * call move on that path, so the machine stays here until another call advances it to
 * TimedWaitingState.
 */
package com.sankuai.titans.adapter.base.white.state;

import androidx.annotation.NonNull;

import com.sankuai.titans.adapter.base.white.CheckerContext;

public class PauseState extends AbsState {

    public PauseState(StateMachine machine) {
        super(machine);
    }

    @Override
    public int getState() {
        return 3;
    }

    @Override
    @NonNull
    public State getNextState(@NonNull CheckerContext context) {
        return machine.isCanceled() ? new CancelState(machine) : new TimedWaitingState(machine);
    }

    @Override
    public void onState(@NonNull CheckerContext context) {
        super.onState(context);

        if (machine.isCanceled()) {
            machine.move();
            return;
        }

        context.addTag("paused", true);

        // A negative remainder means the delay has already run out; for example, -200 is stored as
        // 0.
        long n = machine.updateRemainDelayMillis();
        if (n < 0) {
            machine.setRemainDelayMillis(0L);
        }
    }
}
