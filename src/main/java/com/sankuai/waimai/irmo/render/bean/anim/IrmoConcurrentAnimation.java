/*
 * Runs one slice's property and draw animations at the same time on a view. It reports completion
 * only once all of them have ended. start() builds up to two child animators from the slice,
 * shares the reporter with them, and wires each to a common listener that counts finished
 * children. pause, resume, restart and stop forward to the children built by the latest start().
 * Until start() has built children, those methods return false.
 */
package com.sankuai.waimai.irmo.render.bean.anim;

import android.view.View;

import com.sankuai.waimai.foundation.utils.CollectionUtils;
import com.sankuai.waimai.irmo.render.bean.layers.BaseAnimEffectParams;

import java.util.ArrayList;

/**
 * 并发动画执行单元
 * 每个动画片段中可包含并发属性动画、并发帧动画
 */
public class IrmoConcurrentAnimation extends IrmoAnimationDelegate<BaseAnimEffectParams.AnimSlice> {

    // 保存内部若干个动画实例
    public ArrayList<IrmoAnimationDelegate> delegates;
    /**
     * Counts children that have ended. start() and restart() reset it.
     */
    public int finishedCount;

    public IrmoAnimationDelegate.StatusListener completionListener = new IrmoAnimationDelegate.StatusListener() {
        @Override
        public void execute() {
            finishedCount++;
            // Fires endListener only when the count equals the child count exactly, e.g. with two
            // children it fires on the second end.
            if (finishedCount == delegates.size() && endListener != null) {
                endListener.execute();
            }
        }
    };

    public IrmoConcurrentAnimation(BaseAnimEffectParams.AnimSlice slice, View view) {
        super(slice, view);
    }

    /**
     * 启动动画
     * @return 是否进行成功进行启动
     */
    @Override
    public final boolean start() {
        boolean res = true;
        if (this.params == null || this.view == null) {
            return false;
        }

        // Each start rebuilds the list, so children from an earlier start are no longer reached by
        // pause, resume, restart or stop.
        delegates = new ArrayList<>();
        finishedCount = 0;
        if (!CollectionUtils.isEmpty(params.propertyAnimations)) {
            IrmoPropertyAnimator propertyAnimator = new IrmoPropertyAnimator(params.propertyAnimations, view);
            // Both children share the slice's duration.
            propertyAnimator.duration = params.duration;
            delegates.add(propertyAnimator);
        }

        if (!CollectionUtils.isEmpty(params.drawAnimations)) {
            IrmoDrawAnimator drawAnimator = new IrmoDrawAnimator(params.drawAnimations, view);
            drawAnimator.duration = params.duration;
            delegates.add(drawAnimator);
        }

        // A slice with neither property nor draw animations fails to start.
        if (delegates.isEmpty()) {
            return false;
        }

        for (IrmoAnimationDelegate delegate : delegates) {
            delegate.reporter = reporter;
            // Stops at the first child that fails; children started before it keep running, and
            // the result is false.
            res = delegate.start();
            if (!res) {
                break;
            }
            // The completion listener is attached only after a child starts successfully, so a
            // failed child is never counted.
            delegate.endListener = completionListener;
        }
        return res;
    }

    @Override
    public final boolean pause() {
        if (delegates == null || delegates.isEmpty()) {
            return false;
        }

        // The children's own results are ignored; true only means there were children to forward
        // to.
        for (IrmoAnimationDelegate d : delegates) {
            d.pause();
        }

        return true;
    }

    @Override
    public final boolean resume() {
        if (delegates == null || delegates.isEmpty()) {
            return false;
        }

        for (IrmoAnimationDelegate d : delegates) {
            d.resume();
        }
        return true;
    }

    @Override
    public final boolean restart() {
        if (delegates == null || delegates.isEmpty()) {
            return false;
        }
        if (params == null || view == null) {
            return false;
        }

        //开始前恢复视图状态，锚点位置恢复
        view.setPivotX(params.pivotX * view.getWidth());
        // pivotY is a fraction of the height, e.g. 0.5 on a 300px-tall view gives 150, and the
        // line above does the same for X with the width.
        view.setPivotY(params.pivotY * view.getHeight());

        // Reset before restarting the children so their end callbacks count toward completion from
        // zero again.
        finishedCount = 0;
        for (IrmoAnimationDelegate d : delegates) {
            d.restart();
        }

        if (startListener != null) {
            startListener.execute();
        }

        return true;
    }

    @Override
    public final boolean stop() {
        if (delegates == null || delegates.isEmpty()) {
            return false;
        }

        for (IrmoAnimationDelegate d : delegates) {
            d.stop();
        }
        return true;
    }
}
