/*
 * Request of info type 2 with global merging on. It posts its pending ids, seeded with the one
 * given id, under the "gul" key.
 */
package com.sankuai.xm.im.vcard;

import androidx.annotation.NonNull;

import java.util.Collections;

public class GInfoRequest extends MultiInfoRequest {
    public GInfoRequest(long id) {
        super("/ginfo/api/v1/get", true, 2, Collections.singletonList(id));
        this.targetId = id;
    }

    @NonNull
    @Override
    public final String getListKey() {
        return "gul";
    }
}
