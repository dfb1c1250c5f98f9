/*
 * Exposes the service field of SharkPushServiceMgr's instance as this resource's value, reading
 * the field afresh on each getValue call.
 */
package com.meituan.mark.ability.horn_sharkpush;

import com.meituan.android.common.horn.extra.sharkpush.SharkPushServiceMgr;
import com.meituan.mark.baseline.MarkResource;

public class HornSharkPushResource extends MarkResource {
    @Override
    public final Object getValue() {
        return SharkPushServiceMgr.getInstance().service;
    }
}
