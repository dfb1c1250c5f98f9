package com.meituan.android.neohybrid.neo.bridge.handler;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.android.neohybrid.neo.bridge.NeoBridgeInterface;
import com.meituan.android.neohybrid.neo.bridge.presenter.BaseBridgePresenter;

import org.json.JSONObject;

/**
 * 自定义Bridge能力需要实现的约束方法
 */
public interface NeoBridgeCustomizeInterface {

    /**
     * 在UI线程执行
     */
    void execUIThread(NeoBridgeInterface mTNeoBridgeInterface,String params);

    /**
     * NeoBridgeCustomizeHandler gives defaults for everything here except getAction: the exec
     * hooks and onActivityResult do nothing, and execJSResult returns null.
     */
    void execJSThread(NeoBridgeInterface mTNeoBridgeInterface,String params);
    /**
     * 执行Activity的跳转回调
     *
     * @param requestCode 跳转 Activity 的请求码
     * @param resultCode  返回的结果状态码
     * @param data        返回的结果
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * 获取当前能力的action标识
     *
     * @return
     */
    @NonNull
    String getAction();


    /**
     * 设置用于回调的Presenter
     * @param bridgePresenter
     */
    void setBaseBridgePresenter(BaseBridgePresenter bridgePresenter);

    /**
     * 用于需要获取返回值的情况
     * @param neoBridgeInterface
     * @param params
     */
    @Nullable
    String execJSResult(NeoBridgeInterface neoBridgeInterface,String params);

    /**
     * 直接回调结果数据
     */
    void bridgeCallback(JSONObject jsonObject);
    /**
     * 对象封装，错误信息返回
     */
    void bridgeCallbackErr(int errorCode,String msg);
}
