/*
 * Exposes the service field of UUIDServiceMgr's instance as this resource's value, read afresh on
 * each getValue call.
 */
package com.meituan.mark.ability.horn_uuid;

import com.meituan.android.common.horn.extra.uuid.UUIDServiceMgr;
import com.meituan.mark.baseline.MarkResource;

public class HornUUIDResource extends MarkResource {
    @Override
    public final Object getValue() {
        return UUIDServiceMgr.getInstance().service;
    }
}
