/*
 * Lists what a hosting scene supplies to a game: its Context, config and config URL strings, a
 * launch option, a bundle name, and whether user interaction is blocked.
 */
package com.sankuai.waimai.irmo.canvas.container;

import android.content.Context;

public interface IINFScene {
    Context getSceneContext();

    /**
     * 游戏配置
     */
    String getConfig();

    /**
     * 游戏配置的String
     */
    String getConfigUrl();

    /**
     * 获取无限游戏启动参数
     */
    String getOption();

    /**
     * 是否要禁止用户交互
     *
     * @return true需要禁止, false表明不需要禁止
     */
    boolean isDisableUserInteraction();

    String getBundleName();

}
