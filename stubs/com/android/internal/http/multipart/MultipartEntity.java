// Stand-in for Android's hidden multipart request body (an Apache HTTP entity of parts).
package com.android.internal.http.multipart;

import org.apache.http.entity.AbstractHttpEntity;

public abstract class MultipartEntity extends AbstractHttpEntity {
}
