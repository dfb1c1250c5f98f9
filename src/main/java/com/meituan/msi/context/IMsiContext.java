package com.meituan.msi.context;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.meituan.msi.api.IError;
import com.meituan.msi.bean.ContainerInfo;
import com.meituan.msi.dispather.IMsiDispatcher;
import com.meituan.msi.provider.ContainerFileProvider;
import com.meituan.msi.provider.IPathTypeProvider;
import com.meituan.msi.provider.SharedPreferencesProvider;

/**
 * Msi通信的能力上下文，底层可以根据其能力的组合识别调用者的常见态，适配不同端上能力开放接口
 */
public interface IMsiContext {
    /**
     * 获取容器信息
     *
     * @return 容器信息
     */
    ContainerInfo getContainerInfo();

    /**
     * 获取容器信息抽象封装
     *
     * @return 容器信息抽象封装
     */
    IContainerInfoContext getContainerInfoContext();

    /**
     * 获取Schema能力的封装
     *
     * @return Schema抽象实现
     */
    ISchemaContext getSchemaContext();

    /**
     * 获取页面相关能力的封装
     *
     * @return 页面抽象实现
     */
    IPageContext getPageContext();

    /**
     * 保存和读取SharedPreferences
     */
    SharedPreferencesProvider getSharedPreferencesProvider();

    /**
     * 获取文件存储空间
     *
     * @return 操作文件的封装
     */
    ContainerFileProvider getFileProvider();

    /**
     * 获取不同协议的Path和PathType的转换能力
     *
     * @return Path和PathType相关的抽象抽象
     */
    IPathTypeProvider getPathTypeProvider();

    /**
     * 获取不同分发事件的能力封装
     *
     * @return 分发事件封装
     */
    IMsiDispatcher getMsiDispatcher();

    /**
     * 获取NavActivity
     *
     * @return NavActivity操作封装
     */
    INavActivity getNavActivity();

    /**
     * 获取Activity相关的上下文
     *
     * @return Activity相关的封装的上下文
     */
    IActivityContext getActivityContext();

    /**
     * 分发事件
     *
     * @param eventName 事件名
     * @param scope     事件范围
     * @param eventData 事件数据
     */
    void dispatchEvent(String eventName, String scope, Object eventData);

    /**
     * 表示成功，并返回内容
     *
     * @param body 处理结果
     * @param <T>  处理结果的Java Model
     */
    <T> void onSuccess(T body);

    /**
     * 表示失败
     *
     * @param code    错误码
     * @param message 异常信息
     */
    @Deprecated
    void onError(int code, String message);

    /**
     * 表示失败
     *
     * @param code    错误码
     * @param message 错误信息
     * @param error   Def中定义的错误码
     */
    void onError(int code, String message, IError error);

    /**
     * 表示失败
     *
     * @param message 错误信息
     * @param error   Def中定义的错误码
     */
    void onError(String message, IError error);

    /**
     * 获取平台内部的参数信息
     */
    JsonObject getInnerArgs();

    /**
     * 获取平台UI需要的数据
     */
    JsonObject getUIArgs();

    /**
     * 请求权限
     *
     * @param permissions     权限列表
     * @param permissionTitle 权限列表描述
     * @param callback        权限回调
     */
    void requestPermissions(
            @NonNull String[] permissions, String permissionTitle, IMsiPermissionCallback callback);

    /**
     * activity 跳转
     *
     * @param intent            通过intent跳转
     * @param activityResultCallBack  startActivityForResult 返回状态
     */
    void startActivityForResult(Intent intent, IActivityResultCallBack activityResultCallBack);

    /**
     * activity 跳转
     *
     * @param intent            通过intent跳转
     * @param callBackHashCode  回调标识
     */
    void startActivityForResult(Intent intent, int callBackHashCode);

}
