package com.sankuai.waimai.mach.jsv8;

import android.app.Activity;
import android.os.Handler;

import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.sankuai.waimai.mach.manager.cache.MachBundle;
import com.sankuai.waimai.mach.model.data.MachRenderRecord;

import java.util.List;
import java.util.Map;

/**
 * JS执行引擎
 */
public interface IV8JSEngine {
  /**
   * JS容器执行JS代码完成的回调
   */
  public interface JSResultCallBack {
    /**
     * Java调用JS方法的业务回调，保证是在UI线程里面执行的
     *
     * @param result 执行Java调用JS方法获取到的结果
     */
    @UiThread
    void onResult(Object result);
  }

  /**
   * JS容器执行JS代码完成的回调
   */
  public interface JSHandleCallback {

    /**
     * 成功的回调
     *
     * @param jsData           JS接收到的数据
     * @param processedJSData  JS处理之后的数据
     * @param machRenderRecord 绘制记录
     */
    void onHandled(
            Map<String, Object> jsData,
            Map<String, Object> processedJSData,
            MachRenderRecord machRenderRecord);

    /**
     * 失败的回调
     *
     * @param ex
     */
    void onError(Exception ex);
  }

  /**
   * 初始化JS执行环境
   *
   * @param bundle           Mach的资源类Bundle
   * @param machRenderRecord 绘制记录
   */
  void initJSEngine(MachBundle bundle, Activity activity, MachRenderRecord machRenderRecord);

  /**
   * 资源类加载完成
   */
  void onCreate();

  /**
   * 页面可见
   */
  void onPageAppear();

  /**
   * 页面不可见
   */
  void onPageDisappear();

  /**
   * 页面执行reset
   */
  void onReset();

  /**
   * 页面销毁
   */
  void onDestroy();

  /**
   * 执行JS代码and方法（Java调用JS方法）
   *
   * @param method JS方法
   * @param data   JS数据
   */
  void asyncCallJSMethod(String method, List<Object> data);

  /**
   * Same call as the two-argument form, but the JS result comes back through callback.onResult,
   * which is documented to run on the UI thread.
   */
  void asyncCallJSMethod(final String method, List<Object> data, final JSResultCallBack callback);

  /**
   * 执行JS代码and方法（Java同步调用JS方法）
   *
   * @param method JS方法
   * @param data   JS数据
   */
  Object syncCallJSMethod(String method, List<Object> data);

  /**
   * 执行JS代码（JS同步准备数据）
   *
   * @param jsData        传递给JS的数据
   * @param callback      回调
   * @param callbackLooper 成功后的回调执行在哪个线程上
   */
  void asyncPreHandleData(final Map<String, Object> jsData,
                          final JSHandleCallback callback,
                          @Nullable final Handler callbackLooper);

  /**
   * 发送JS事件
   *
   * @param eventName   事件名称
   * @param eventParams 事件参数
   */
  void sendJSEvent(String eventName, Map<String, Object> eventParams);

  /**
   * 将数据绑定到JS里面
   *
   * @param key  JS全局变量名称
   * @param data JS全局变量对象
   */
  void bindDataToJS(String key, Map<String, Object> data);

  /**
   * True when the caller is already on the engine's JS thread; callers can check this before
   * calling into the engine directly.
   */
  boolean isJSThread();
}
