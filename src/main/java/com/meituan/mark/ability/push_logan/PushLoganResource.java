/*
 * Supplies a new PushLoganWrapper as this resource's value on every getValue call.
 */
package com.meituan.mark.ability.push_logan;

import com.dianping.pushlogan.PushLoganWrapper;
import com.meituan.mark.baseline.MarkResource;

public class PushLoganResource extends MarkResource {

    @Override
    public Object getValue() {
        return new PushLoganWrapper();
    }
}
