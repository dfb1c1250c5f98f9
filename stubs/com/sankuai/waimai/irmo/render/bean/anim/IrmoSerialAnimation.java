// Stands in for the effects SDK's serial animation: plays the slices one after another, then calls endListener.
package com.sankuai.waimai.irmo.render.bean.anim;

import android.view.View;

import com.sankuai.waimai.irmo.render.bean.layers.BaseAnimEffectParams;

import java.util.List;

public class IrmoSerialAnimation extends IrmoAnimationDelegate<List<BaseAnimEffectParams.AnimSlice>> {
    private int index;
    private IrmoConcurrentAnimation current;

    public IrmoSerialAnimation(List<BaseAnimEffectParams.AnimSlice> slices, View view) {
        super(slices, view);
    }

    private boolean play(int i) {
        index = i;
        if (params == null || i >= params.size()) {
            if (endListener != null) {
                endListener.execute();
            }
            return true;
        }
        current = new IrmoConcurrentAnimation(params.get(i), view);
        current.reporter = reporter;
        boolean res = current.start();
        current.endListener = new StatusListener() {
            @Override
            public void execute() {
                play(index + 1);
            }
        };
        return res;
    }

    @Override
    public boolean start() {
        return params != null && !params.isEmpty() && play(0);
    }

    @Override
    public boolean pause() {
        return current != null && current.pause();
    }

    @Override
    public boolean resume() {
        return current != null && current.resume();
    }

    @Override
    public boolean restart() {
        if (current != null) {
            current.stop();
        }
        return start();
    }

    @Override
    public boolean stop() {
        return current != null && current.stop();
    }
}
