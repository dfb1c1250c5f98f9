/*
 * Matches an Observable.State whose value is null, as it is after onObservableDestroy; arguments
 * that are not States fail the cast.
 */
package com.meituan.android.pay.base.utils.observable;

import com.meituan.android.paybase.utils.CollectionUtils;

final class NullValuePredicate implements CollectionUtils.Predicate {
    @Override
    public final boolean test(Object obj) {
        if (((Observable.State)obj).value == null) return true;
        return false;
    }
}
