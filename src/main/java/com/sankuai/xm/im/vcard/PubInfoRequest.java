/*
 * Request of info type 3 with global merging enabled. It posts its pending ids, seeded with one
 * id, under the "pubIds" key.
 */
package com.sankuai.xm.im.vcard;

import androidx.annotation.NonNull;

import java.util.Collections;

public class PubInfoRequest extends MultiInfoRequest {
    public PubInfoRequest(long id) {
        super("/pubinfo/info/v1/get/simple", true, 3, Collections.singletonList(id));
        this.targetId = id;
    }

    @NonNull
    @Override
    public final String getListKey() {
        return "pubIds";
    }
}
