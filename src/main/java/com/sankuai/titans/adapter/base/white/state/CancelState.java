/*
 * State 6 marks the result as canceled, records the cancel reason held by the machine, and moves
 * straight on to FinishState.
 */
package com.sankuai.titans.adapter.base.white.state;

import androidx.annotation.NonNull;

import com.sankuai.titans.adapter.base.white.CheckerContext;

public class CancelState extends AbsState {

    public CancelState(StateMachine machine) {
        super(machine);
    }

    @Override
    public int getState() {
        return 6;
    }

    @Override
    @NonNull
    public State getNextState(@NonNull CheckerContext context) {
        return new FinishState(machine);
    }

    @Override
    public void onState(@NonNull CheckerContext context) {
        super.onState(context);
        context.addTag("canceled", true);
        context.addTag("reasonForEnding", machine.getCancelReason());
        // Advances at once, so a cancel always ends in FinishState.
        machine.move();
    }
}
