package com.meituan.passport;

import androidx.annotation.RestrictTo;

/**
 * Memberless class whose RestrictTo annotation limits its use to the same library group.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class UserCenterConstants {
}
