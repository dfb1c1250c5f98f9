/*
 * Holds one nested abstract generic class, SpawnSingletonProvider, which declares no members.
 */
package com.sankuai.android.spawn;

public class SpawnBaseConfig {
    public static abstract class SpawnSingletonProvider<T> {
    }
}
