package com.meituan.msi.page;

import android.view.View;

import androidx.annotation.Size;

import com.meituan.msi.dispather.IMsiDispatcher;

public interface IKeyBoard {

    /**
     * 获取键盘高度
     * @return height
     */
    int getKeyBoardHeight();

    /**
     * 获取屏幕高度，需排除键盘高度
     * @return height
     */
    int getContentHeight();


    /**
     *  组件/控件的位置变化，底层传递给容器是否要调整容器的位置
     * @param type 调整时机类型
     * @param view 点击的view
     * @param positionManager 调整操作逻辑
     * @param msiDispatcher 同层事件发送
     * @param param view对应的param
     * @return 是否调整了容器的位置
     */
    boolean onViewEvent(ComponentAdjustType type, View view, ComponentPositionManager positionManager, IMsiDispatcher msiDispatcher, ComponentParam param);

    /**
     * 调整容器位置
     * @param animate 是否需要动画
     */
    @Deprecated
    void adjustPosition(int x, int y, boolean animate);

    /**
     * 上报键盘信息，允许由js处理具体的位置调整
     */
    void adjustPosition(View view, String componentId, int x, int y1, int y2);

    /**
     * 获取view相对窗口的坐标
     */
    void getLocationInWindow(@Size(2)int[] array);

    /**
     * 键盘高度变化
     */
    void registerKeyBoardHeightChanged(IKeyBoardHeightChangeObserver iKeyBoardChangeObserver);
    /**
     * 键盘高度变化
     */
    void unregisterKeyBoardHeightChanged(IKeyBoardHeightChangeObserver iKeyBoardChangeObserver);
}
