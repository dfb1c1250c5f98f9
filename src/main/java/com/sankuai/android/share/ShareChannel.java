/*
 * Empty placeholder type that holds no state and has no behavior.
 */
package com.sankuai.android.share;

public class ShareChannel {
    public ShareChannel() {
    }
}
