/*
 * Single callback notified when a job ends.
 */
package com.sankuai.waimai.machpro.bridge;

public interface OnJobEndingCallback {
    void onJobEnding();
}
