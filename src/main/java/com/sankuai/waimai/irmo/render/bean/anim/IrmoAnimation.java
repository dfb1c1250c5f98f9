/*
 * Plays a sequence of animation slices on one view and can repeat it. It wraps an
 * IrmoSerialAnimation built from the params' slices and installs an end listener on it. That
 * listener counts finished passes, then either restarts the sequence or fires this object's own
 * endListener. Repetition only happens after restart() sets looping. After a plain start(), the
 * first end of the sequence finishes the whole animation.
 */
package com.sankuai.waimai.irmo.render.bean.anim;

import android.view.View;

import com.sankuai.waimai.foundation.utils.SerialExecutor;
import com.sankuai.waimai.foundation.utils.log.L;
import com.sankuai.waimai.irmo.render.bean.layers.BaseAnimEffectParams;

/** IRMO 用于编排动画执行步骤 */
public class IrmoAnimation extends IrmoAnimationDelegate<BaseAnimEffectParams> {
    public IrmoSerialAnimation serialAnimation;
    /**
     * Total passes wanted; a negative configured count becomes Long.MAX_VALUE, so it never runs
     * out in practice.
     */
    public long repeatCount = 1;
    public long loopCount = 0;     //已经循环的次数
    public boolean looping = false;
    public boolean playing = false;

    public IrmoAnimation(BaseAnimEffectParams params, View view) {
        super(params, view);
        // With null params, serialAnimation stays null and every control method returns false.
        if (params == null) {
            return;
        }
        serialAnimation = new IrmoSerialAnimation(params.animSlices, view);
        repeatCount = params.repeatCount;
        if (params.repeatCount < 0) {//无限循环
            repeatCount = Long.MAX_VALUE;
        }
    }

    @Override
    public final boolean start() {
        // A second start() while playing returns true without rebuilding the end listener.
        if (playing) {
            return true;
        }
        // A repeatCount of 0 means there is nothing to play, so start fails.
        if (serialAnimation == null || repeatCount <= 0) {
            return false;
        }

        SerialExecutor executor = L.executor;
        serialAnimation.reporter = reporter;
        playing = serialAnimation.start();
        serialAnimation.endListener = () -> {
            loopCount++;
            // E.g. repeatCount 3 after restart(): passes one and two restart the sequence, and the
            // third reaches loopCount 3 and ends.
            if (!looping || loopCount >= repeatCount) {//已经截断，无需继续执行
                looping = false;
                if (endListener != null) {
                    endListener.execute();
                }
            } else {
                if (serialAnimation != null) {
                    serialAnimation.restart();
                }
            }
        };
        return playing;
    }


    @Override
    public final boolean pause() {
        if (serialAnimation == null || !playing) {
            return false;
        }
        return serialAnimation.pause();
    }

    @Override
    public final boolean resume() {
        if (serialAnimation == null || !playing) {
            return false;
        }
        return serialAnimation.resume();
    }

    @Override
    public final boolean restart() {
        if (serialAnimation == null || !playing) {
            return false;
        }

        // The pass count resets every time, but looping is enabled only when the serial restart
        // succeeds.
        loopCount = 0;
        boolean res = serialAnimation.restart();
        if (res) {
            looping = true;
            if (startListener != null) {
                startListener.execute();
            }
        }
        return res;
    }

    @Override
    public final boolean stop() {
        if (serialAnimation == null || !playing) {
            return false;
        }

        // Clearing looping makes the next end callback finish the animation instead of restarting
        // it.
        looping = false;
        return serialAnimation.stop();
    }
}
