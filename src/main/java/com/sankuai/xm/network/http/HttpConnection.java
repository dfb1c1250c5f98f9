package com.sankuai.xm.network.http;

import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * Http请求相关操作
 */
public interface HttpConnection {
    /**
     * 增加拦截器
     *
     * @param interceptor 拦截器
     */
    void addInterceptor(Interceptor interceptor);

    /**
     * 通过url创建链接
     *
     * @param url 链接url
     * @return HttpConnection 实例
     */
    HttpConnection openConnection(String url);

    /**
     * 设置连接超时时间
     *
     * @param timeout 超时时间
     */
    void setConnectTimeout(int timeout);

    /**
     * 设置读取超时时间
     *
     * @param timeout 超时时间
     */
    void setReadTimeout(int timeout);

    /**
     * 设置是否有输入
     *
     * @param enable 是否有输入
     */
    void setDoInput(boolean enable);

    /**
     * 设置输出回调方法
     *
     * @param callback 输出回调
     */
    void setOutputStreamCallback(OutputStreamCallback callback);

    /**
     * 设置是否有输出
     *
     * @param enable 是否有输出
     */
    void setDoOutput(boolean enable);

    /**
     * 开启分块流模式
     *
     * @param chunkLength 分块长度
     */
    void setChunkedStreamingMode(int chunkLength);

    /**
     * 设置请求方法
     *
     * @param method GET, POST...
     */
    void setRequestMethod(String method);

    /**
     * 设置请求参数
     *
     * @param name  参数名
     * @param value 参数值
     */
    void setRequestProperty(String name, String value);

    /**
     * 获取header
     *
     * @param key key
     * @return value
     */
    String getHeaderField(String key);

    /**
     * 获取response header
     *
     * @return 返回header值
     */
    Map<String, List<String>> getHeaderFields();

    /**
     * 获取请求的url地址
     *
     * @return url
     */
    URL getURL();

    /**
     * 获取请求参数
     *
     * @return 请求参数
     */
    Map<String, List<String>> getRequestProperties();

    /**
     * 获取数据返回流
     *
     * @return InputStream
     */
    InputStream getInputStream();

    /**
     * 获取返回码
     *
     * @return responseCode
     */
    int getResponseCode();

    /**
     * 获取返回的数据长度
     *
     * @return contentLength
     */
    int getContentLength();

    /**
     * 关闭链接
     */
    void disconnect();

    /**
     * 获取当前请求异常
     */
    Throwable getRequestThrowable();

}
