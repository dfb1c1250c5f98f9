// Stands in for the IM SDK's callback base for results a caller may process further.
package com.sankuai.xm.base.callback;

public abstract class ProcessableCallback<T> implements Callback<T> {
}
