/*
 * Final class that declares no members, so it provides no behavior.
 */
package com.sankuai.android.spawn.utils;

public final class CollectionUtils {

}
