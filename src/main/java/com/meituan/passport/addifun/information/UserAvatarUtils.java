/*
 * Declares an empty public class that has no fields or methods.
 */
package com.meituan.passport.addifun.information;

public class UserAvatarUtils {
}
