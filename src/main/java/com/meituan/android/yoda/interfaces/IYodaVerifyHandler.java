package com.meituan.android.yoda.interfaces;

import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * 安全解锁验证结果回调：成功、失败与取消
 */
public interface IYodaVerifyHandler {
    /**
     * 安全验证通过校验回调
     *
     * @param requestCode yoda请求唯一标识码
     * @param token       yoda验证token
     */
    void onSuccess(String requestCode, String token);

    /**
     * 处理流程回调，并不一定表示安全校验已失败
     *
     * @param requestCode yoda请求唯一标识码
     * @param error       错误信息
     */
    void onError(String requestCode, com.meituan.android.yoda.retrofit.Error error);

    /**
     * 取消安全验证回调
     *
     * @param requestCode yoda请求唯一标识码
     */
    void onCancel(String requestCode);

    /**
     * 跳转到其它验证方式界面的回调
     *
     * @param requestCode yoda请求唯一标识码
     * @param verifyType 验证方式
     * @param sessionData 当前session data，可选
     */
    void onVerifyListSwitch(String requestCode, int verifyType, @Nullable Bundle sessionData);

    /**
     * 跳转到下一个验证界面的回调
     *
     * @param requestCode yoda请求唯一标识码
     * @param verifyType 验证方式
     * @param sessionData 当前session data，可选
     */
    void onNextVerify(String requestCode, int verifyType, @Nullable Bundle sessionData);
}
