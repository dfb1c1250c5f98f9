package com.meituan.msi.view;

import android.view.MotionEvent;
import android.view.Surface;

/**
 * 容器持有方，为获取容器提供的接口
 *
 */

public interface IMsiEmbedView {


    /**
     * 建立通信管道
     */
    void setSurface(Surface surface);


    /**
     * 只提供长宽数据
     *
     * @param width
     * @param height
     */
    void onSizeChanged(Surface surface, int width, int height);

    /**
     * 嵌入组件实现屏蔽指定的touch事件
     */
    boolean dispatchTouchEvent(MotionEvent ev);


    /**
     * 告知内嵌组件释放存在的Surface，绑定该Surface的系统资源
     */
    void onDestroySurface();

    /**
     * 获取组件引用
     */
    Object getSlWidget();


    /**
     * 设置 slWidget
     */
    void setSLWidget(Object slWidget);


    /**
     * 只维护资源的创建与释放
     *
     * @param visibility true = surface Created , false = surface Destroy
     */
    void onVisibilityChanged(boolean visibility);
}
