/*
 * Request of info type 1 with global merging enabled. It posts its pending ids, seeded with one
 * id, under the "ul" key.
 */
package com.sankuai.xm.im.vcard;

import androidx.annotation.NonNull;

import java.util.Collections;

public class UInfoRequest extends MultiInfoRequest {
    public UInfoRequest(long id) {
        super("/uinfo/api/v1/user/get", true, 1, Collections.singletonList(id));
        this.targetId = id;
    }

    @NonNull
    @Override
    public final String getListKey() {
        return "ul";
    }
}
