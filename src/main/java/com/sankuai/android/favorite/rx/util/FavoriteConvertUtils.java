/*
 * Declares an empty class with no members or behaviour.
 */
package com.sankuai.android.favorite.rx.util;

public class FavoriteConvertUtils {
}
