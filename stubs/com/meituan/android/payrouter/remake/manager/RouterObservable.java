// Stands in for the pay router's observer list of one interface type.
package com.meituan.android.payrouter.remake.manager;

import java.util.Collection;

public interface RouterObservable<T> {
    void subscribe(T observer);

    void subscribeUniquely(T observer);

    Collection<T> observers();

    RouterObservable<T> proxy(String tag);

    T dispatch();

    T dispatch(boolean reverse);

    T subscriber();

    void unsubscribe(T observer);

    void unsubscribe();
}
