/*
 * A Canvas subclass that adds no members, so it behaves exactly like android.graphics.Canvas.
 */
package com.sankuai.waimai.machpro.snapshot;

import android.graphics.Canvas;

public class SnapshotCanvas extends Canvas {
}
