// Stand-in for Titans' permission result callback.
package com.sankuai.titans.result;

public interface IRequestPermissionCallback {
    void onResult(boolean isPermissionSuccess, int errorCode);
}
