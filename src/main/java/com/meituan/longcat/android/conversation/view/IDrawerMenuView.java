package com.meituan.longcat.android.conversation.view;

import androidx.annotation.NonNull;

import com.meituan.longcat.android.net.models.conversation.SessionTitleModel;

import java.util.List;

/**
 * 抽屉式导航菜单的接口定义。
 * 负责抽屉菜单数据的更新和追加。
 */
public interface IDrawerMenuView {

    /**
     * 追加消息到抽屉导航栏中。
     *
     * @param data 要追加的会话消息列表
     * @param score 分数
     */
    void appendDrawerMenuData(@NonNull List<SessionTitleModel> data, long score);

    /**
     * 更新抽屉导航栏中的所有消息数据。
     *
     * @param data 要更新的会话消息列表
     */
    void updateDrawerMenuData(@NonNull List<SessionTitleModel> data);

}
