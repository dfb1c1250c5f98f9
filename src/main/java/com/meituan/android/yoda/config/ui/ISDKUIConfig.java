package com.meituan.android.yoda.config.ui;

import android.graphics.drawable.Drawable;

public interface ISDKUIConfig extends IBusinessUIConfig {

    /* ================================ Button ================================ */

    /**
     * @return 按钮的背景图，非必填
     */
    Drawable getButtonBackgroundDrawable();

    /**
     * 业务方提供颜色，用于设置获取验证方式、验证弹框的背景颜色
     *
     * @return string格式颜色
     */
    String getCommonThemeColor();

    /**
     * @return 背景色是否透明
     */
    boolean hasTransCommonThemeColor();


    /**
     * @return primary color 是否为 transparent
     */
    boolean hasTransPrimaryColor();

    String getButtonTextColor();

    boolean hasTransButtonTextColor();

    /* ================================ Container ================================ */

    /**
     * @return 密码键盘、获取验证方式的背景，非必填
     */
    Drawable getContainerBackgroundDrawable();

    /**
     * @return toolbar背景
     */
    Drawable getToolbarBackgroundDrawable();

    /**
     * @return toolbar返回箭头的颜色
     */
    int getToolbarBackArrowColor();

    /**
     * @return toolbar标题的颜色
     */
    int getToolbarTitleColor();

    /* ================================ Dialog ================================ */

    /**
     * @return 除去标题和Toolbar区域，弹框的背景
     */
    Drawable getDialogBackgroundDrawable();

    /**
     * 短信滑动验证失败弹框
     */
    Drawable getDialogSlideErrorBackgroundDrawable();

    /* ================================ Progress ================================ */

    /**
     * @return 滑动验证提交时，圈的进度条，非必填
     */
    Drawable getSlideProgressDrawable();

    /**
     * @return 支付密码键盘加载时的进度条，非必填
     */
    Drawable getKeyProgressDrawable();

    /**
     * @return 提交成功时的进度条，非必填
     */
    Drawable getSuccessProgressDrawable();

    /**
     * @return 失败状态的进度条，非必填
     */
    Drawable getFailedProgressDrawable();

    /* ================================ Frame ================================ */

    /**
     * @return 业务方指定的主题色
     */
    int getPrimaryColor();

    /**
     * @return 取景框颜色
     */
    int getFrameColor();

    /* ================================ NineDiagram ================================ */

    /**
     * @return 九宫格验证码的关闭按钮，非必填
     */
    Drawable getNineDiagramCloseDrawable();

    int getNineDiagramTextColor();

    /**
     * @return {@link ISDKUIConfig#getNineDiagramCloseDrawable} 和标题之间的间隔
     */
    Drawable getNineDiagramDividerDrawable();

    /* ================================ Input ================================ */

    /**
     * @return 输入框文字颜色
     */
    int getTextColor();

    /**
     * @return 输入框光标颜色
     */
    int getCursorColor();

    /* ================================ Background ================================ */

    /**
     * @return 按钮使用中，背景色的RGB
     */
    int getBackgroundActiveColor();

    /**
     * @return 按钮正常时，背景色的RGB
     */
    int getBackgroundNormalColor();

    /**
     * @return 按钮禁用时 ， 背景色的RGB
     */
    int getBackgroundBanColor();

    /* ================================ CheckResult ================================ */

    /**
     * 短信验证成功/失败的弹框标题
     *
     * @return 非必填，默认为空
     */
    String getSlideDialogTitle();

    /* ================================ Theme ================================ */

    /**
     * @return 是否使用业务方主题
     */
    boolean usingBusinessTheme();

    /**
     * @return 是否使用新版UI配置接口
     */
    boolean usingNewConfigAPI();

}
