/*
 * Base class for the animation units. It holds the target view, typed params, optional start and
 * end listeners and a reporter. It declares start, pause, resume, restart and stop, each returning
 * whether the request was accepted. Composite units assign the reporter and listeners to their
 * children, because the constructor sets only params and view.
 */
package com.sankuai.waimai.irmo.render.bean.anim;

import android.view.View;

import com.sankuai.waimai.irmo.render.RenderReporter;

/** IRMO 动画接口定义，Delegate模式用于实现复杂动画效果 */
public abstract class IrmoAnimationDelegate<T> {
    public View view;
    public T params;
    public IrmoAnimationDelegate.StatusListener startListener; //开始回调
    public IrmoAnimationDelegate.StatusListener endListener;   //结束回调
    public RenderReporter reporter;

    public IrmoAnimationDelegate(T params,  View view) {
        this.params = params;
        this.view = view;
    }

    /**
     * 启动动画
     * @return 是否成功进行启动，若为false，则表示启动失败；
     *         若为true，动画是否成功执行要通过接口回调结果
     */
    public abstract boolean start();

    /** 暂停当前正在播放的动画 */
    public abstract boolean pause();

    /** 重启暂停的动画 */
    public abstract boolean resume();

    /** 重头开始动画 */
    public abstract boolean restart();

    /** 停止当前动画的播放 */
    public abstract boolean stop();

    public static interface Observer<T> {
        void onMsg(T value);
    }

    public static interface StatusListener {
        public void execute();
    }
}
