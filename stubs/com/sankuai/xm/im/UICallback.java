// Stands in for the IM SDK's callback whose results are meant for the UI.
package com.sankuai.xm.im;

import com.sankuai.xm.base.callback.Callback;

public abstract class UICallback<T> implements Callback<T> {
}
