// Stands in for the IM SDK's public result callback.
package com.sankuai.xm.im;

public interface Callback<T> extends com.sankuai.xm.base.callback.Callback<T> {
}
