// Stands in for the address SDK's request result callback.
package com.sankuai.waimai.addrsdk.mvp.model;

public interface OnFinishCallback<T, E> {
    void onSuccess(T data);

    void onError(E error);
}
