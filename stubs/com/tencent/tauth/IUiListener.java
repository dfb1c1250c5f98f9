// Stand-in for the QQ open SDK's result listener of a login.
package com.tencent.tauth;

public interface IUiListener {
    void onCancel();
}
