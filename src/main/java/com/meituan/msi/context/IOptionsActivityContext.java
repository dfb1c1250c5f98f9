/*
 * Extends IActivityContext with a startActivityForResult overload that also passes a Bundle of
 * launch options.
 */
package com.meituan.msi.context;

import android.content.Intent;
import android.os.Bundle;

/**
 * @Description: 用来支持options属性
 */
public interface IOptionsActivityContext extends IActivityContext {
    void startActivityForResult(int requestCode, Intent intent, Bundle options, IActivityResultCallBack callBack);
}
