// Stand-in for Titans' white-screen checker state: one step of the check.
package com.sankuai.titans.adapter.base.white.state;

import com.sankuai.titans.adapter.base.white.CheckerContext;

import androidx.annotation.NonNull;


public interface State {
    int getState();

    State getNextState(@NonNull CheckerContext context);

    void onState(@NonNull CheckerContext context);
}
