// Stand-in for the OneID SDK's callback that receives the install's one id.
package com.meituan.android.common.unionid.oneid.cache;

public interface IOneIdCallback {
    void call(String oneId);
}
