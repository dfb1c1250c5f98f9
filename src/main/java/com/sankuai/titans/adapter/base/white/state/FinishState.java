/*
 * State 7 is the terminal state. It shuts down the machine's executor, computes the total duration
 * since state 1 and the analysis time when there was one, and sends every collected tag through
 * the logger's report.
 */
package com.sankuai.titans.adapter.base.white.state;

import androidx.annotation.NonNull;

import com.sankuai.titans.adapter.base.white.CheckerContext;
import com.sankuai.titans.adapter.base.white.WhiteScreenChecker;

public class FinishState extends AbsState {

    public FinishState(StateMachine machine) {
        super(machine);
    }

    @Override
    public int getState() {
        return 7;
    }

    @Override
    @NonNull
    public State getNextState(@NonNull CheckerContext context) {
        // terminal state
        return this;
    }

    @Override
    public void onState(@NonNull CheckerContext context) {
        super.onState(context);

        machine.shutdownExecutor();

        // super.onState has just stored this state's time, so the lookup is present.
        long endTime = machine.timestamps.get(this.getState());
        long cost = endTime - machine.timestamps.get(1);
        context.addTag("detectionDuration", cost);
        context.addTag("isWhiteScreen", machine.getIsWhiteScreen());
        context.addTag("TYPE_REPORT", "KEY_FINISH");
        // Absent when the flow never entered AnalyseState, for example after a cancel at
        // screenshot time. In that case the image analysis duration is not tagged.
        Long analyseTime = machine.timestamps.get(5);
        if (analyseTime != null) {
            context.addTag("imageAnalyseDuration", endTime - analyseTime);
        }
        context.Logger().report(WhiteScreenChecker.TAG, cost, context.getTags());
    }
}
