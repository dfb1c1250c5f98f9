package com.meituan.longcat.android.conversation.view;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meituan.longcat.android.common.view.DrawerMenuView;
import com.meituan.longcat.android.common.view.inputpanel.InputPanelView;
import com.meituan.longcat.android.conversation.ChatListAdapter;

/**
 * 组件提供者接口,用于提供聊天界面的核心UI组件。
 *
 * <p>定义了聊天界面最核心的组件访问方法：
 * <ul>
 *   <li>{@link #getChatList()} - 获取聊天列表RecyclerView</li>
 *   <li>{@link #getDrawerView()} - 获取抽屉菜单视图</li>
 *   <li>{@link #getInputPanelView()} - 获取输入面板视图</li>
 *   <li>{@link #getSupportFragmentManager()} - 获取Fragment管理器</li>
 * </ul>
 */
public interface IComponentProvider {
    /**
     * 获取聊天列表RecyclerView组件。
     *
     * @return 返回聊天消息列表的RecyclerView实例
     */
    RecyclerView getChatList();

    /**
     * 获取抽屉菜单视图组件。
     *
     * @return 返回侧边抽屉菜单视图实例
     */
    DrawerMenuView getDrawerView();

    /**
     * 获取输入面板视图组件。
     *
     * @return 返回消息输入面板视图实例
     */
    InputPanelView getInputPanelView();

    /**
     * 获取聊天列表的适配器。
     *
     * @return 返回ChatListAdapter实例
     */
    ChatListAdapter getChatListAdapter();

    /**
     * 获取Fragment管理器。
     *
     * @return 返回支持类Fragment管理器实例
     */
    FragmentManager getSupportFragmentManager();
}
