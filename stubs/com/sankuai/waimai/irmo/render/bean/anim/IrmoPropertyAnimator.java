// Stands in for the effects SDK's PropertyAnimator (a renderer): draws nothing; ends after its duration.
package com.sankuai.waimai.irmo.render.bean.anim;

import android.view.View;

import org.json.JSONObject;

import java.util.List;

public class IrmoPropertyAnimator extends IrmoAnimationDelegate<List<JSONObject>> {
    public long duration;
    private final Runnable end = new Runnable() {
        @Override
        public void run() {
            if (endListener != null) {
                endListener.execute();
            }
        }
    };

    public IrmoPropertyAnimator(List<JSONObject> animations, View view) {
        super(animations, view);
    }

    @Override
    public boolean start() {
        return view.postDelayed(end, duration);
    }

    @Override
    public boolean pause() {
        view.removeCallbacks(end);
        return true;
    }

    @Override
    public boolean resume() {
        return view.postDelayed(end, duration);
    }

    @Override
    public boolean restart() {
        view.removeCallbacks(end);
        return start();
    }

    @Override
    public boolean stop() {
        view.removeCallbacks(end);
        return true;
    }
}
