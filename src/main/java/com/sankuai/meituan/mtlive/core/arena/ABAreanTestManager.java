/*
 * Declares an empty generic class bounded to IArenaItem types, with no members or behavior.
 */
package com.sankuai.meituan.mtlive.core.arena;

public class ABAreanTestManager<T extends IArenaItem> {
}
