/*
 * Carries the state of one verification request: the server result, the caller's listener, the
 * verify groups parsed from the result, the chosen group index and a page data callback.
 * Global.putCallerPackage fills typeChecker and selectedVerifyGroupIndex before it stores the
 * package.
 */
package com.meituan.android.yoda.data;

import com.meituan.android.yoda.IYodaVerifyListener;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.callbacks.YodaPageDataCallback;

public class CallerPackage {

    /**
     * 风控验证结果
     */
    public YodaResult yodaResult;

    /**
     * 上层的本地验证结果监听
     */
    public IYodaVerifyListener yodaLocalListener;


    /**
     * 由 riskLevel 解析出的验证方式分组
     */
    public TypeChecker typeChecker;

    /**
     * 本地选中的 verify group index
     */
    public int selectedVerifyGroupIndex;

    // 外接页面数据转发回调
    public YodaPageDataCallback pageDataCallback;

    /**
     * The text lists every field except pageDataCallback.
     */
    @Override
    public final String toString() {
        return "CallerPackage{" +
                "yodaResult=" + yodaResult +
                ", yodaLocalListener=" + yodaLocalListener +
                ", typeChecker=" + typeChecker +
                ", selectedVerifyGroupIndex=" + selectedVerifyGroupIndex +
                '}';
    }
}
